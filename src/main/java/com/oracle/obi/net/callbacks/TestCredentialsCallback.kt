/*
 * Callback contract reporting whether a credentials test succeeded or failed.
 */
package com.oracle.obi.net.callbacks

interface TestCredentialsCallback {
    fun onSuccess()
    fun onFailure()
}
