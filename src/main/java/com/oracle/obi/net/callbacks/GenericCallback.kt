/*
 * Parameterless callback that signals only success or failure.
 */
package com.oracle.obi.net.callbacks

interface GenericCallback {
    fun onSuccess()
    fun onFailure()
}
