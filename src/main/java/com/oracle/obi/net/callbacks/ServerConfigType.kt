/*
 * Wraps one result code, which defaults to INVALID; RESULT_TYPE holds the three codes.
 */
package com.oracle.obi.net.callbacks

data class ServerConfigType (var result: Int = RESULT_TYPE.INVALID) {
    object RESULT_TYPE {
        val IS_SSO = 1
        val IS_NOT_SSO = 2
        val INVALID = 3
    }
}
