/*
 * Thin wrapper over RequestApi for string GET and POST calls. The callAsync methods enqueue the
 * call, so the callback runs when Retrofit delivers the reply. The callSync methods only build and
 * return the Call and leave execute or enqueue to the caller.
 */
package com.oracle.obi.repositories

import com.oracle.obi.net.RequestApi
import retrofit2.Call
import retrofit2.Callback

class SessionRepository(val sessionApi: RequestApi) {

    fun callAsyncStringGet(url: String?, callback: Callback<String>?){
        sessionApi.stringGetRequest(url).enqueue(callback)
    }

    fun callAsyncStringPost(url: String?, callback: Callback<String>?, params: Map<String, String>?){
        sessionApi.stringPostRequest(url, params).enqueue(callback)
    }

    fun callAsyncStringPostNotEncoded(url: String?, callback: Callback<String>?, params: Map<String, String>?){
        // params must be non-null, or !! throws. Copying it means removing "path" leaves the
        // caller's map unchanged.
        val mutParams = params!!.toMutableMap()
        // The "path" entry is sent as a separate argument and defaults to an empty string when
        // absent. The remaining entries are passed as the parameters.
        val path = mutParams["path"] ?: ""
        mutParams.remove("path")
        sessionApi.stringPostRequestNotEncoded(url, path, mutParams).enqueue(callback)
    }

    fun callSyncStringGet(url: String?): Call<String> = sessionApi.stringGetRequest(url)


    fun callSyncStringPost(params: MutableMap<String, String>?): Call<String> = sessionApi.stringPostRequest(params)


    fun callSyncStringPost(url: String?, params: MutableMap<String, String>?): Call<String> = sessionApi.stringPostRequest(url, params)


}
