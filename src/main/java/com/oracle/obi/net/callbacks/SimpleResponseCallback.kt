package com.oracle.obi.net.callbacks

import android.os.Handler
import kotlin.TypeCastException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Simple class to handle RESTFul API responses.
 */
class SimpleResponseCallback(
        val handler: Handler,
        val callbacks: Callbacks
): Callback<String>
{

    override fun onResponse(call: Call<String>?, response: Response<String>?) {
        // Both outcomes are posted to the handler, so Callbacks always run on the handler's thread
        // rather than Retrofit's.
        handler.post {
            try {
                // The cast to non-null String rejects a missing body, and the resulting exception
                // is reported through onError.
                callbacks.onResponse(response?.body() as String)
            } catch (e: TypeCastException) {
                handler.post {
                    callbacks.onError(e.message!!)
                }
            } catch (e: NullPointerException) {
                handler.post {
                    callbacks.onError(e.message ?: e.toString())
                }
            }
        }
    }

    override fun onFailure(call: Call<String>?, t: Throwable?) {
        val msg = t?.message ?: t.toString()
        handler.post {
            callbacks.onError(msg)
        }
    }

    interface Callbacks {
        fun onResponse(response: String)
        fun onError(errorMsg: String)
    }
}
