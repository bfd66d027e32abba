/*
 * Adapts a string catalog listener to a session check callback, which reports success or failure
 * with no arguments, so the handle string is dropped in both cases.
 */
package com.oracle.obi.repositories

import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.net.callbacks.CheckSessionCallback

class CheckSessionCallbackListener(private val checkSessionCallback: CheckSessionCallback) :
    CatalogNetworkListener<String> {

    override fun onCatalogOperationComplete(handle: String) {
        checkSessionCallback.onSuccess()
    }

    override fun onCatalogOperationFailed(handle: String?) {
        checkSessionCallback.onFailure()
    }

}
