package com.oracle.obi.ui.alert

import com.oracle.obi.database.AlertProvider
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.parser.AlertParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Listener class for all calls related to Alerts
 * */
class AlertResponseListener(var listener: CatalogNetworkListener<in List<CatalogAlert>>,
                            private val alertProvider: AlertProvider) : Callback<String> {

    val TAG = AlertResponseListener::class.simpleName

    /**
     * Every outcome rewrites the provider: parsed alerts when the body parses as alerts,
     * otherwise an empty list. Stored alerts therefore never outlive a failed fetch.
     */
    override fun onResponse(call: Call<String>, response: Response<String>?) {
        val alertList = response?.body()?.let { AlertParser.parseRequestAlertsResponse(it) }
        if (alertList != null) {
            updateContentProvider(alertList)
            listener.onCatalogOperationComplete(alertList)
        } else {
            updateContentProvider(ArrayList<CatalogAlert>())
            // A missing response, or a body that is not alerts (the server's sign-in page), reports
            // null here, while onFailure passes an empty list.
            listener.onCatalogOperationFailed(null)
        }
    }

    private fun updateContentProvider(alertList: List<CatalogAlert>) {
        alertProvider.operateAlerts(AlertParser.catalogAlertArray2List(alertList), true)
    }

    override fun onFailure(call: Call<String>, t: Throwable) {
        updateContentProvider(ArrayList<CatalogAlert>())
        listener.onCatalogOperationFailed(emptyList())
    }
}
