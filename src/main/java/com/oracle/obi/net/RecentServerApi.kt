/*
 * Retrofit POST to the fixed getMRLists path, with the map sent as query parameters.
 */
package com.oracle.obi.net

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface RecentServerApi {
    @POST("/analytics/saw.dll?getMRLists")
    fun requestRecents(@QueryMap options: Map<String, String>?): Call<String?>?
}
