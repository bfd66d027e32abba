package com.oracle.obi.repositories

import androidx.lifecycle.MutableLiveData
import com.oracle.obi.models.NetworkResponse
import com.oracle.obi.net.callbacks.CatalogNetworkListener

class CheckSessionListener(private val liveData: MutableLiveData<NetworkResponse>) :
    CatalogNetworkListener<String> {

    override fun onCatalogOperationComplete(handle: String) {
        liveData.postValue(NetworkResponse(true))
    }

    override fun onCatalogOperationFailed(handle: String?) {
        // A null message becomes an empty string in both fields, so observers never receive null.
        liveData.postValue(NetworkResponse(false, handle?:"", handle?:""))
    }

}
