/*
 * Turns a catalog operation's outcome into a NetworkResponse stored in the given MutableLiveData,
 * so observers receive the session check result.
 */
package com.oracle.obi.repositories

import androidx.lifecycle.MutableLiveData
import com.oracle.obi.models.NetworkResponse
import com.oracle.obi.net.callbacks.CatalogNetworkListener

class CheckSessionListener(private val liveData: MutableLiveData<NetworkResponse>) :
    CatalogNetworkListener<String> {

    override fun onCatalogOperationComplete(handle: String) {
        // Assigning value instead of posting it means these callbacks must run on the main thread.
        liveData.value = NetworkResponse(true)
    }

    override fun onCatalogOperationFailed(handle: String?) {
        // A null handle becomes an empty string, and the same text is passed as both the second
        // and third arguments.
        liveData.value = NetworkResponse(false, handle?:"", handle?:"")
    }

}
