/*
 * Maps the Retrofit result of an alert status check onto the callbacks, reporting
 * ALERT_RUN_RUNNING or ALERT_RUN_COMPLETED from words in the body, and an error otherwise.
 */
package com.oracle.obi.ui.alert

import com.oracle.obi.common.utils.ALERT_RESPONSE_STATUS
import com.oracle.obi.net.callbacks.SimpleResponseCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AlertCheckStatusResponseListener(val listener: SimpleResponseCallback.Callbacks): Callback<String> {

    override fun onFailure(call: Call<String>?, t: Throwable?) {
        listener.onError("Unable to check the Alert's Status")
    }

    override fun onResponse(call: Call<String>?, response: Response<String>?) {
        val body = response?.body()

        // "Running" is tested first, so a body holding both words reports running. A null body, or
        // one with neither word, falls through to the error.
        if (body != null && body.contains("Running")) {
            listener.onResponse(ALERT_RESPONSE_STATUS.ALERT_RUN_RUNNING)
        } else if (body != null && body.contains("Completed")) {
            listener.onResponse(ALERT_RESPONSE_STATUS.ALERT_RUN_COMPLETED)
        } else {
            listener.onError("Unable to check the Alert's status")
        }
    }
}
