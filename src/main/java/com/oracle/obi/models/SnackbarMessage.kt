/*
 * Immutable message text with a display duration that defaults to 0.
 */
package com.oracle.obi.models

data class SnackbarMessage(
    val message: String,
    val duration: Int = 0
)
