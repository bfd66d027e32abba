package com.oracle.obi.ui.alert

import android.app.IntentService
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import com.oracle.obi.ObiApplication
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.parser.CatalogItemParser
import java.util.LinkedList
import javax.inject.Inject

/**
 * Handles one dismissal per intent on the IntentService worker thread, so the synchronous server
 * call does not run on the main thread.
 */
class AlertClearService : IntentService(TAG) {

    companion object {
        private const val TAG = "AlertClearService"

        /** Successful state for operation result. */
        val RESULT_OK = 0
        /** Failed state for operation result. */
        val RESULT_ERROR = 1

        /** Intent action for a dismissed alert. */
        val ACTION_ALERT_DISMISSED = "com.oracle.obi.alertclearservice.alert.dismissed"

        /** Signifies keyword for dismissed alert action result. */
        val EXTRA_ALERT_ACTION_RESULT = "alert_result"

        /** Signifies keyword for dismissed alert's response from server. */
        val EXTRA_ALERT_SERVER_RESULT = "alert_server_result"

        /** Signifies keyword for dismissed alert bundle. */
        val EXTRA_ALERT_BUNDLE = "alert_bundle"

        /** Signifies keyword for dismissed alert's catalog item. */
        val EXTRA_ALERT_ITEM = "alert_item"
    }

    @Inject
    lateinit var alertRepository: AlertRepository

    @Inject
    lateinit var serverManager: ServerConfigurationManager

    /** Manager responsible for the creation of notifications. */
    private lateinit var mNotifyMgr: NotificationManager

    override fun onCreate() {
        super.onCreate()

        // Injection must run before onHandleIntent reads alertRepository or serverManager. The
        // cast requires the application to be ObiApplication.
        val appComponent = (applicationContext as ObiApplication).appComponent
        appComponent.inject(this)

        mNotifyMgr = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onHandleIntent(intent: Intent?) {
        // An intent without EXTRA_ALERT_BUNDLE skips the server call and broadcasts nothing.
        val bundle = intent!!.getBundleExtra(EXTRA_ALERT_BUNDLE)

        clearPendingNotifications()

        if (bundle != null) {
            // A missing EXTRA_ALERT_ITEM yields null, which is passed on to the server call
            // unchanged.
            val alertItem = bundle.getParcelable<CatalogAlert?>(EXTRA_ALERT_ITEM)

            // Failed network calls surface as exceptions.
            try {
                // Synchronize with server and broadcast the result.
                syncAlert(alertItem)
            } catch (e: Exception) {
                // If the server synchronization fails, broadcast the error.
                publishResults(e.message, RESULT_ERROR)

                // Runs after the error broadcast and flags the alert as still pending dismissal;
                // the success path passes false.
                synchronizeDatabase(alertItem, isPendingToDismiss = true)
            }
        }
    }

    /**
     * Synchronize with the server and attempt to dismiss the alert.
     * @param alerts All the alerts that need to be cleared/dismissed.
     */
    @Throws(Exception::class)
    private fun syncAlerts(alerts: LinkedList<CatalogAlert>) {
        for (i in alerts.size downTo 0) {
            val response = alertRepository.clearAlertSynchronous(serverManager.defaultConfig!!, null)

            if (isBadResponse(response)) throw Exception("Sync Failure")

            synchronizeDatabase(alerts.poll(), false)
        }
    }

    /**
     * A null response, or one starting with the HTML doctype, counts as a failure; any other text
     * counts as success.
     */
    private fun isBadResponse(response: String?): Boolean {
        return (response != null &&
                // If the body returns a DOCTYPE then the API failed.
                (response.startsWith(CatalogItemParser.HTML_DOCTYPE))
                || (response == null))
    }

    /**
     * Synchronize with the server and attempt to dismiss the alert.
     * @param alertItem The Alert that needs to be cleared/dismissed.
     * @throws Exception If the server response indicates a failure.
     */
    @Throws(Exception::class)
    private fun syncAlert(alertItem: CatalogAlert?) {
        // A null default config throws here, and onHandleIntent turns that into an error
        // broadcast.
        val response = alertRepository.clearAlertSynchronous(serverManager.defaultConfig!!, alertItem)

        // Throwing skips the success broadcast; onHandleIntent catches it and broadcasts
        // RESULT_ERROR with "Sync Failure".
        if (isBadResponse(response)) throw Exception("Sync Failure")

        // Notify receivers that the clear task is done.
        publishResults(response, RESULT_OK)

        synchronizeDatabase(alertItem, false)
    }

    /**
     * Publish the [response] of the clear alert operation to be consumed. User result
     * is determined by analyzing the [result].
     */
    private fun publishResults(response: String?, result: Int) {
        // Receivers match ACTION_ALERT_DISMISSED and read RESULT_OK or RESULT_ERROR; the server
        // text may be null.
        val intent = Intent(ACTION_ALERT_DISMISSED)
        intent.putExtra(EXTRA_ALERT_ACTION_RESULT, result)
        intent.putExtra(EXTRA_ALERT_SERVER_RESULT, response)
        sendBroadcast(intent)
    }

    /**
     * After a successful clear, removes the cleared alert from the stored alerts (all of the
     * default server's for a null alert). After a refused one, the alert (all of the server's for a
     * null alert) stays stored and is marked pending dismissal.
     */
    private fun synchronizeDatabase(alert: CatalogAlert?, isPendingToDismiss: Boolean) {
        if (!isPendingToDismiss) {
            alertRepository.clearAlertFromDB(alert)
            return
        }
        val pending = alertRepository.getAlertsFromDB().filter { alert == null || it.alertPath == alert.alertPath }
        pending.forEach { it.isPendingToDismiss = true }
        alertRepository.alertProvider.alertDao.insertOrReplaceItems(pending)
    }

    /** Cancels the alerts notification that [AlertsNotificationService] posts. */
    private fun clearPendingNotifications() {
        mNotifyMgr.cancel(AlertsNotificationService.ALERT_NOTIFICATION_ID)
    }

}
