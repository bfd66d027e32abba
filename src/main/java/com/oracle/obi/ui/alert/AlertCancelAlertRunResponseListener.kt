/*
 * Maps the Retrofit result of an alert-run cancel request onto the callbacks: only a body
 * containing "Cancelled" reports "Success", and any other outcome reports one error message.
 */
package com.oracle.obi.ui.alert

import com.oracle.obi.net.callbacks.SimpleResponseCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AlertCancelAlertRunResponseListener(val listener: SimpleResponseCallback.Callbacks): Callback<String> {

    override fun onFailure(call: Call<String>?, t: Throwable?) {
        listener.onError("Unable to stop the Alert bot")
    }

    override fun onResponse(call: Call<String>?, response: Response<String>?) {
        val body = response?.body()

        // A null body counts as failure, and the substring test is case-sensitive.
        if (body != null && body.contains("Cancelled")) {
            listener.onResponse("Success")
        } else {
            listener.onError("Unable to stop the Alert bot")
        }
    }
}
