/*
 * Retrofit calls returning the body as a String: form POSTs and a GET, aimed at a per-call URL or
 * the base URL.
 */
package com.oracle.obi.net

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface RequestApi {
    @FormUrlEncoded
    @POST
    fun stringPostRequest(@Url url: String?, @FieldMap field: Map<String, String>?): Call<String>

    /**
     * Because path is marked encoded, Retrofit sends its value as given instead of form-encoding
     * it again.
     */
    @FormUrlEncoded
    @POST
    fun stringPostRequestNotEncoded(
        @Url url: String?, @Field(value = "path", encoded = true) path: String?,
        @FieldMap field: Map<String, String>?
    ): Call<String>

    /**
     * The relative URL . resolves against the base URL.
     */
    @FormUrlEncoded
    @POST(".")
    fun stringPostRequest(@FieldMap field: Map<String, String>?): Call<String>

    @GET
    fun stringGetRequest(@Url url: String?): Call<String>
}
