/*
 * Checks a raw string reply before handing it to a catalog listener. Transport errors, missing or
 * empty bodies, and HTML pages that demand JavaScript are reported as failures, and any other body
 * is forwarded as the completed result.
 */
package com.oracle.obi.repositories

import com.oracle.obi.net.callbacks.CatalogNetworkListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SessionBuildCheckCallback(private val listener: CatalogNetworkListener<in String>) : Callback<String> {
    override fun onFailure(call: Call<String>?, t: Throwable?) {
        listener.onCatalogOperationFailed(t?.message)
    }

    override fun onResponse(call: Call<String>?, response: Response<String>?) {
        // Returning early with the fixed message "Empty" is what lets the later body() calls use
        // !!.
        if(response == null || response.body().isNullOrEmpty()){
            listener.onCatalogOperationFailed("Empty")
            return
        }
        // An HTML page asking for JavaScript means the login is handled by an SSO server
        if(response.body()!!.startsWith("<html>") && response.body()!!.contains("JavaScript is required", true)){
            listener.onCatalogOperationFailed("This is an SSO server")
        }else {
            listener.onCatalogOperationComplete(response.body()!!)
        }

    }

}
