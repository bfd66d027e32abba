/*
 * Delivers a ServerConfigType result to the caller.
 */
package com.oracle.obi.net.callbacks

interface CheckServerConfigTypeCallback {

    fun onResponse(serverConfigType: ServerConfigType)
}
