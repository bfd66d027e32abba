/*
 * Runs the background alert sync for the default server configuration. onPerformSync checks the
 * session and then does one of three things: it syncs at once, it refreshes an SSO login through
 * the WebView and Handler and then renews the session asynchronously, or it renews the session
 * synchronously before syncing. syncAlert fetches and parses the alerts, stores them through the
 * alert provider, and starts the notification service with the unread alerts for the default
 * configuration's nickname. Failures are counted by handleSyncFailure, and mPendingSync keeps
 * session renewals from overlapping.
 */
package com.oracle.obi.sync

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.Intent
import android.content.SyncResult
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.webkit.WebView

import com.oracle.obi.database.AlertProvider
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.net.NetHelper
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.parser.AlertParser
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.ui.alert.AlertRepository
import com.oracle.obi.ui.alert.AlertsNotificationService
import com.oracle.obi.ui.alert.CatalogAlert
import com.oracle.obi.ui.alert.CatalogAlertParcel
import com.oracle.obi.utils.ObiLog

import javax.inject.Inject

class CatalogAlertSyncAdapter : AbstractThreadedSyncAdapter {
    private var handler: Handler? = null
    private var webView: WebView? = null

    val TAG = "CatalogAlertSyncAdapter"

    private var mInvalidateSession = false

    /**
     * Counts failures since the last syncAlert call. handleSyncFailure wraps it back to 0 when it
     * reaches MAX_FAIL_COUNT, so it cycles 0, 1, 0.
     */
    private var mSyncFailCount: Int = 0

    private val MAX_FAIL_COUNT = 2

    /**
     * Set while a session renewal is in flight so that a second renewal is not started on top of
     * it.
     */
    private var mPendingSync = false

    /**
     * These lateinit fields must be injected before onPerformSync runs, or any access throws
     * UninitializedPropertyAccessException; CatalogAlertSyncService injects them right after
     * construction.
     */
    @Inject lateinit var serverManager: ServerConfigurationManager
    @Inject lateinit var requestRepository: RequestRepository
    @Inject lateinit var alertRepository: AlertRepository
    @Inject lateinit var alertProvider: AlertProvider

    constructor(context : Context, autoInitialize : Boolean) : super(context, autoInitialize) {}

    /**
     * Only this constructor supplies the WebView and Handler that the SSO branch dereferences with
     * !!.
     */
    constructor(context : Context, autoInitialize : Boolean, webView : WebView, handler : Handler) : this(context, autoInitialize) {
        this.webView = webView
        this.handler = handler
    }

    override fun onPerformSync(account: Account?, extras: Bundle?, authority: String?, provider: ContentProviderClient?, syncResult: SyncResult?) {
        try {
            if(mSyncFailCount < MAX_FAIL_COUNT) {
                 // A good session with a configured server goes straight to syncAlert. Otherwise
                 // the session is renewed first, and with no default config nothing happens.
                 if (requestRepository.isSessionGood() && serverManager.defaultConfig != null) {
                    syncAlert()
                } else if(serverManager.defaultConfig != null){
                     val defaultConfig = serverManager.defaultConfig!!
                     // The SSO path is asynchronous: it returns at once, and the callbacks later
                     // either renew the session or count a failure.
                     if (defaultConfig.isSsoEnabled()) {
                         // sso handling
                         val ssoLoginUtil = SsoLoginUtil.getInstance(serverManager, requestRepository)
                         ssoLoginUtil.refreshSso(object : SsoLoginUtil.Callbacks {
                             override fun ssoRefreshComplete() {
                                 refreshSession()
                             }

                             override fun ssoRefreshFailed() {
                                 handleSyncFailure()
                             }
                         }, this.webView!!, handler!!)

                     } else {
                         // Renew the session directly when no interactive login is required
                         val defaultConfig = serverManager.defaultConfig!!
                         // When interactive login is required, no renewal is attempted and this
                         // sync does nothing.
                         if (!serverManager.isInteractiveLoginRequired(defaultConfig)) {
                             refreshSessionAndSync()
                         }
                     }
                }
            }
        }catch (catalogOperationException: Exception){
            // Any exception from the steps above, including a failed !! dereference, counts as one
            // sync failure.
            handleSyncFailure()
        }
    }

    private fun refreshSession() {
        if (!mPendingSync) {
            mPendingSync = true

            // Asynchronous renewal: syncing happens only in the success callback, and failures are
            // counted in the failure callback.
            requestRepository.refreshSession(object : CatalogNetworkListener<String> {
                override fun onCatalogOperationComplete(response: String) {
                    ObiLog.i(TAG, if (requestRepository.getSessionExpireTime() != null)
                        requestRepository.getSessionExpireTime().toString()
                    else
                        "Session Time is NULL FRAAAAAAAK")

                    //Run on a AsyncTask
                    object : AsyncTask<Void, Void, Void>() {
                        // syncAlert calls getAlertSynchronous, so it is moved off the callback's
                        // thread into an AsyncTask.
                        protected override fun doInBackground(vararg voids: Void): Void? {
                            try {
                                syncAlert()
                            } catch (ex: Exception) {
                                ObiLog.w(TAG, "Alert sync after session refresh failed")
                                handleSyncFailure()
                            }
                            return null
                        }
                    }.execute()

                    // This runs as soon as the task is queued, not when syncAlert finishes, so a
                    // new renewal may start while that sync is still running.
                    mPendingSync = false
                }

                override fun onCatalogOperationFailed(errorMessage: String?) {
                    handleSyncFailure()
                    mPendingSync = false
                }
            })
        }
    }

    private fun refreshSessionAndSync() {
        if (!mPendingSync) {
            mPendingSync = true

            try {
                val defaultConfig = serverManager.defaultConfig!!
                // Blocks until the session is renewed. An exception here skips syncAlert and lands
                // in the catch below.
                requestRepository.renewSessionSynchronous(defaultConfig)
                syncAlert()
                mPendingSync = false
            } catch (ex: Exception) {
                ObiLog.w(TAG, "Session wasn't prepared, unable to sync")
                // The flag is cleared before counting the failure so that a later sync can try
                // again.
                mPendingSync = false
                handleSyncFailure()
            }
        } else {
            ObiLog.i(TAG, "Sync already in queue")
        }

    }

    internal fun syncAlert() {
        // Clears earlier failures on entry, before the fetch, so reaching this method resets the
        // count even if the fetch then yields nothing.
        mSyncFailCount = 0
        val response = alertRepository.getAlertSynchronous()

        // A bad response, a null parse result or an empty list ends the sync quietly, with no
        // provider update and no notification.
        if (!NetHelper.isBadResponse(response)) {
            val catalogAlertArray = AlertParser.parseRequestAlertsResponse(response!!)

            if (catalogAlertArray != null && !catalogAlertArray.isEmpty()) {
                updateContentProvider(catalogAlertArray, true)

                val alertDao = alertProvider.alertDao
                val defaultConfig = serverManager.defaultConfig!!
                // Reads unread alerts back from the database after the update, so the notification
                // reflects stored state rather than only the fetched batch.
                val unreadAlerts = alertDao.getAllUnReadAlerts(defaultConfig.nickname)?.filterNotNull()

                sendAlertNotification(unreadAlerts)
            }
        }
    }

    private fun handleSyncFailure() {
        // Example: the first failure sets the count to 1; the second reaches 2, sets
        // mInvalidateSession and wraps the count back to 0.
        mSyncFailCount++
        if (mSyncFailCount == MAX_FAIL_COUNT) {
            mInvalidateSession = true
            mSyncFailCount = 0
        }
    }

    private fun updateContentProvider(alertList: List<CatalogAlert>?, isSync: Boolean) {
        alertProvider.operateAlerts(AlertParser.catalogAlertArray2List(alertList!!), isSync)
    }

    private fun sendAlertNotification(alertList: List<CatalogAlert>?) {
        try {
            val catalogAlertParcel = CatalogAlertParcel(alertList!!)
            val bundle = Bundle()
            // The parcel is nested in a Bundle under alert_items, and that Bundle travels as the
            // alert_bundle extra, so a reader must unwrap both keys.
            bundle.putParcelable("alert_items", catalogAlertParcel)
            val intent = Intent(context, AlertsNotificationService::class.java)
            intent.putExtra("alert_bundle", bundle)
            // startService can throw IllegalStateException when background service starts are not
            // allowed; that is caught below and only printed.
            context.startService(intent)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }

    }
}
