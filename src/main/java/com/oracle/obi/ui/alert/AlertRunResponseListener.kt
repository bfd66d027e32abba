/*
 * Retrofit callback that turns the reply to an alert-run request into a success or an error on a
 * SimpleResponseCallback. The run counts as started only when the body contains "IBotStarted". A
 * null body, any other body and a transport failure all report the same error message.
 */
package com.oracle.obi.ui.alert

import com.oracle.obi.net.callbacks.SimpleResponseCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Listener class for running alerts
 * */
class AlertRunResponseListener(val listener: SimpleResponseCallback.Callbacks) :
    Callback<String> {

    override fun onResponse(call: Call<String>, response: Response<String>?) {
        if (response?.body() != null) {
            val data = response.body()!!
            if (data.contains("IBotStarted")) {
                listener.onResponse("Success")
            } else
                listener.onError("Unable to run the Alert bot")
        } else {
            listener.onError("Unable to run the Alert bot")
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        listener.onError("Unable to run the Alert bot")
    }
}
