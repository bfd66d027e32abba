/*
 * Connects alert screens to AlertRepository: it loads the list of alerts into alertLiveData,
 * clears, runs or cancels alerts on the server, and forwards local database reads and writes. Both
 * repository fields are injected, and any call made before injection throws
 * UninitializedPropertyAccessException. checkAlert polls the run status on a background thread and
 * reports the result to the caller on the main thread. clearMutableData swaps in a new LiveData,
 * so observers have to subscribe again after calling it.
 */
package com.oracle.obi.viewmodels

import android.os.AsyncTask
import android.os.Handler

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.oracle.obi.common.utils.ALERT_RESPONSE_STATUS
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.common.utils.RESPONSE_STATUS
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.net.callbacks.AlertClearListener
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.net.callbacks.SimpleResponseCallback
import com.oracle.obi.parser.CatalogItemParser
import com.oracle.obi.ui.alert.AlertRepository
import com.oracle.obi.ui.alert.CatalogAlert

import javax.inject.Inject

class AlertViewModel : ViewModel() {

    @Inject
    lateinit var alertRepository: AlertRepository

    @Inject
    lateinit var serverManager: ServerConfigurationManager
    var alertLiveData: MutableLiveData<AlertResponseStatus> = MutableLiveData()


    fun getAlerts() {
        alertRepository.getAlerts(object : CatalogNetworkListener<List<CatalogAlert>> {
            override fun onCatalogOperationComplete(items: List<CatalogAlert>) {
                // Setting value directly is allowed only on the main thread, so these listener
                // methods must be called there.
                alertLiveData.value = AlertResponseStatus(RESPONSE_STATUS.SUCCESS, items)
            }

            override fun onCatalogOperationFailed(items: List<CatalogAlert>?) {
                alertLiveData.value = AlertResponseStatus(RESPONSE_STATUS.FAILURE, items)
            }
        })
    }

    fun clearAlert(handler: Handler, item: CatalogAlert?, clearListener: AlertClearListener) {
        // Throws a NullPointerException if no default server configuration is set.
        alertRepository.clearAlert(
            serverManager.defaultConfig!!,
            item,
            SimpleResponseCallback(handler, object : SimpleResponseCallback.Callbacks {
                override fun onResponse(response: String) {
                    // An HTML page counts as a failure even though the request itself succeeded.
                    if (isBadResponse(response)) {
                        clearListener.onAlertClearFailure(item)
                    } else {
                        clearListener.onAlertClearSuccess(item)
                    }
                }

                override fun onError(errorMsg: String) {
                    clearListener.onAlertClearFailure(item)
                }
            }))
    }

    fun cancelAlertRun(handler: Handler, item: CatalogAlert, callback: SimpleResponseCallback.Callbacks) {
        alertRepository.cancelRunAlertBot(item, callback)
    }

    fun runAlert(handler: Handler, item: CatalogAlert, callback: SimpleResponseCallback.Callbacks) {
        alertRepository.runAlertBot(item, callback)
    }

    fun checkAlert(item: CatalogAlert, callback: OnAlertRunTaskCompleted) {
        object : AsyncTask<Void?, Void?, String>() {
            override fun doInBackground(vararg params: Void?): String {
                // Poll the alert status until it is no longer running
                var alertRunStatus = ALERT_RESPONSE_STATUS.ALERT_RUN_RUNNING
                // Polls with no delay between requests until a status stops containing "Running";
                // a null or empty status, or one that matches neither word, ends the loop as an
                // error.
                while (alertRunStatus == ALERT_RESPONSE_STATUS.ALERT_RUN_RUNNING) {
                    val status = alertRepository.checkAlertBotStatusSynchronous(item)
                    if (status.isNullOrEmpty()) {
                        alertRunStatus = ALERT_RESPONSE_STATUS.ALERT_RUN_ERROR
                    } else if (status.contains("Running")) {
                        alertRunStatus = ALERT_RESPONSE_STATUS.ALERT_RUN_RUNNING
                    } else if (status.contains("Completed")) {
                        alertRunStatus = ALERT_RESPONSE_STATUS.ALERT_RUN_COMPLETED
                    } else {
                        alertRunStatus = ALERT_RESPONSE_STATUS.ALERT_RUN_ERROR
                    }
                }
                return alertRunStatus
            }

            override fun onPostExecute(result: String) {
                // Any result other than completed, including an error, goes to onError.
                if (result == ALERT_RESPONSE_STATUS.ALERT_RUN_COMPLETED) {
                    callback.onTaskCompleted()
                } else {
                    callback.onError()
                }
            }
        }.execute()
    }

    fun clearAlertFromDB(item: CatalogAlert?) {
        alertRepository.clearAlertFromDB(item)
    }

    fun getAlertsFromDB(): List<CatalogAlert> {
        return alertRepository.getAlertsFromDB()
    }

    fun setAlertAsRead(item: CatalogAlert) {
        alertRepository.setAlertAsRead(item)
    }

    fun getAllUnReadAlertsFromDB(): List<CatalogAlert> {
        return alertRepository.getAllUnReadAlertsFromDB()
    }

    private fun isBadResponse(response: String?): Boolean {
        // A null response counts as bad, as does one that begins with
        // CatalogItemParser.HTML_DOCTYPE.
        return response == null || response.startsWith(CatalogItemParser.HTML_DOCTYPE)
    }

    fun getAlertReportUrl(alertItem: CatalogAlert): String {
        // The "?" is added to the analytics path before the predicate is appended, so
        // CHECK_DELIVERY and the parameters come after it in the query.
        val urlPrefix = serverManager.defaultConfig!!.analyticsPath + "?"
        val url = UrlBuilder.buildBaseUrlWithPredicate(serverManager.defaultConfig!!, urlPrefix)
        return UrlBuilder.create(url + CATALOG_ITEM.CHECK_DELIVERY, getParamMap(alertItem))
    }

    private fun getParamMap(alertItem: CatalogAlert): Map<String, String> {
        val paramMap = CatalogItemType.buildBaseParamMap()
        // An alert with no encoded delivery name is sent with an empty value rather than leaving
        // out the key.
        paramMap[CATALOG_ITEM.ENCODED_DELIVERY_NAME] = alertItem.encodedDeliveryName ?: ""
        return paramMap
    }

    fun clearMutableData() {
        // Observers attached to the old instance get no further updates.
        alertLiveData = MutableLiveData()
    }

    /**
     * status holds a RESPONSE_STATUS value; alerts may be null when the load fails.
     */
    data class AlertResponseStatus(
        var status: Int,
        var alerts: List<CatalogAlert>?
    )

    interface OnAlertRunTaskCompleted {
        fun onTaskCompleted()
        fun onRunning()
        fun onError()
    }
}
