/*
 * Retrofit endpoint, relative to the base URL, that returns the demo server list.
 */
package com.oracle.obi.net.demo

import com.oracle.obi.common.models.DemoServerList
import retrofit2.Call
import retrofit2.http.GET

interface DemoServerApi {
    @GET("webfolder/bi-mobile/demoservers.json")
    fun getDemoServers(): Call<DemoServerList>
}
