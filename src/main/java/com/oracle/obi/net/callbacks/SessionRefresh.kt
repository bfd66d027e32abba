/*
 * Mutable pair of a success flag and a message.
 */
package com.oracle.obi.net.callbacks

data class SessionRefresh( var success: Boolean, var message: String )
