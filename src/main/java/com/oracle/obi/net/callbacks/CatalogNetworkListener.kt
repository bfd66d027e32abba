package com.oracle.obi.net.callbacks

/**
 * Various network operations defined in CatalogManager required a callback to their parents for proper ui feedback.
 * Generic method to handle CatalogOperation success and failures on the network.
 *
 */
interface CatalogNetworkListener<T> {

    fun onCatalogOperationComplete(handle: T)

    /**
     * CatalogResponseListener always passes null here, so handle may be null.
     */
    fun onCatalogOperationFailed(handle: T?)

}
