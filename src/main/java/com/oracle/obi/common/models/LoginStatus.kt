/*
 * Result of a login attempt: a success code, a cookie, and credentials defaulting to empty
 * strings.
 */
package com.oracle.obi.common.models

data class LoginStatus(
    val success : Int,
    val cookie : String,
    val username: String = "",
    val password: String = ""
)
