/*
 * Turns batches of alerts delivered by intent into one grouped summary notification, or hands them
 * to a registered callback instead. onStartCommand unpacks a CatalogAlertParcel from the
 * EXTRA_ALERT_BUNDLE bundle. With no callback set, it keeps only alerts not yet marked read for
 * the default server profile, and sendAlertNotification posts the summary built by
 * createSummaryNotification. While a client is bound, posting is switched off and shown
 * notifications are cancelled. The client reaches the service through the binder and may register
 * the callback. Swiping the summary away sends ACTION_CLEAR_NOTIFICATION_COUNTER back to this
 * service, which cancels all notifications.
 */
package com.oracle.obi.ui.alert

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.database.dao.AlertDao
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.utils.ObiLog

import java.util.ArrayList

import javax.inject.Inject

/**
 * Class that controls local notifications for alerts.
 */
class AlertsNotificationService : Service() {
    /**
     * Filled by the injection in onCreate. Used to look up which alert paths are already read for
     * a server profile, and to mark them read.
     */
    @Inject
    lateinit var alertDao: AlertDao

    /**
     * Its defaultConfig supplies the nickname used as the profile key and the host put into the
     * open-app intent. Every use asserts it is non-null with !!.
     */
    @Inject
    lateinit var serverManager: ServerConfigurationManager
    /**
     * Assigned only in setAlertNotificationCallback and never reset here. Once set, every later
     * batch goes to it instead of to a notification.
     */
    private var mCallbacks: AlertNotificationServiceCallback? = null
    val TAG: String = "NotificationService"
    private val mBinder = AlertsNotificationServiceBinder()
    private lateinit var mNotifyMgr: NotificationManagerCompat
    private lateinit var mBuilder: NotificationCompat.Builder
    /**
     * False from onBind until onUnbind. sendAlertNotification posts only while it is true.
     */
    private var mShowNotifications = false
    /**
     * Replaced with a fresh list on each start command and each bind, so alerts from an earlier
     * batch are never posted again.
     */
    private var alertsToNotify: MutableList<CatalogAlert>? = null

    companion object {
        /**
         * The server host to open the app with.
         */
        const val SERVER_HOST: String = "server_host"
        private const val TAG = "AlertNotificationService"
        private const val ALERT_NOTIFICATION_GROUP_KEY = "alert_notification_group_key"
        private const val SUMMARY_NOTIFICATION_LINE_SEPARATOR = "   "
        private const val MESSAGE_SEPARATOR = ", "

        /**
         *The notification identifier.
         */
        const val ALERT_NOTIFICATION_ID: Int = 0xff25

        /**
         *The intent filter to clear the notification counter.
         */
        const val ACTION_CLEAR_NOTIFICATION_COUNTER: String =
            "com.oracle.obi.alertsnotificationservice.clearcounter"

        /**
         * The alert items key.
         */
        const val EXTRA_ALERT_ITEMS: String = "alert_items"

        /**
         * The alert bundle key.
         */
        const val EXTRA_ALERT_BUNDLE: String = "alert_bundle"
    }

    override fun onCreate() {
        super.onCreate()
        (applicationContext as ObiApplication).appComponent.inject(this)
        // Posting is on until a client binds.
        mShowNotifications = true
        mNotifyMgr = NotificationManagerCompat.from(this)
        alertsToNotify = ArrayList<CatalogAlert>()
    }

    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        // Android passes a null intent when it restarts a sticky service. There is nothing to
        // deliver then.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId)
        }
        // Each command starts from an empty list, so the summary reflects only this batch.
        alertsToNotify = ArrayList<CatalogAlert>()
        // cancelAll removes every notification this app has posted, not only the summary.
        if (ACTION_CLEAR_NOTIFICATION_COUNTER == intent.action) {
            mNotifyMgr.cancelAll()
            ObiLog.d(TAG, "Notification cleared")
        } else {
            val bundle = intent.getBundleExtra(EXTRA_ALERT_BUNDLE)
            if (bundle == null) {
                return super.onStartCommand(intent, flags, startId)
            }
            val catalogAlertParcel: CatalogAlertParcel? =
                bundle.getParcelable<CatalogAlertParcel>(EXTRA_ALERT_ITEMS)
            if (catalogAlertParcel == null) {
                return super.onStartCommand(intent, flags, startId)
            }
            val alertList = catalogAlertParcel.alerts
            // The callback takes precedence. It gets the list as parceled, even if null, with no
            // read-status filtering.
            if (mCallbacks != null) {
                mCallbacks!!.onNewAlertsReceived(alertList)
            } else {
                if (alertList == null) {
                    return super.onStartCommand(intent, flags, startId)
                }
                // For example, a batch of three alerts where one path is already read leaves two
                // alerts, and the summary says two.
                for (alert in alertList) {
                    if (showNotificationForCurrentAlert(alert)) {
                        alertsToNotify!!.add(alert)
                    }
                }

                // If filtering leaves the list empty, nothing is posted and existing notifications
                // stay as they are.
                sendAlertNotification(alertsToNotify!!)
            }
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Alerts without a path can't be looked up, so they always notify. Otherwise the alert
     * notifies only when the DAO finds no read alert for the default profile's nickname and that
     * path.
     */
    private fun showNotificationForCurrentAlert(alert: CatalogAlert): Boolean {
        var fullAlertPath: String
        if (alert.alertPath == null) {
            return true
        } else {
            val serverConfiguration = serverManager.defaultConfig
            val profile = serverConfiguration!!.nickname
            fullAlertPath = alert.alertPath!!

            val readAlerts: List<CatalogAlert?>? =
                alertDao.getReadAlertsWithPath(profile, fullAlertPath)
            return (readAlerts == null || readAlerts.isEmpty())
        }
    }

    /**
     * Binding suppresses posting and clears what is shown, so the bound client is the one that
     * presents new alerts.
     */
    override fun onBind(intent: Intent): IBinder {
        mShowNotifications = false
        mNotifyMgr.cancelAll()
        alertsToNotify = ArrayList<CatalogAlert>()
        return mBinder
    }

    override fun onUnbind(intent: Intent): Boolean {
        // Posting resumes once every client has unbound.
        mShowNotifications = true
        return super.onUnbind(intent)
    }

    private fun sendAlertNotification(alertList: List<CatalogAlert>?) {
        // Posts only while no client is bound. cancelAll runs first so the new summary replaces
        // any earlier one. The summary is posted for one or more alerts.
        if (mShowNotifications && (alertList == null || alertList.size >= 1)) {
            mNotifyMgr.cancelAll()
            if (alertList!!.size >= 1) {
                mNotifyMgr.notify(
                    ALERT_NOTIFICATION_ID,
                    createSummaryNotification(alertList)
                )
            }
        }
    }

    /**
     * Marks each alert that has a path as read under the default profile. Alerts without a path
     * are skipped, as in showNotificationForCurrentAlert.
     */
    private fun updateNotifiedAlerts(alertList: List<CatalogAlert>) {
        for (alert in alertList) {
            if (alert.alertPath == null) {
                continue
            }
            val serverConfiguration = serverManager.defaultConfig
            val profile = serverConfiguration!!.nickname
            val fullAlertPath = alert.alertPath!!
            alertDao.updateReadAlertStatus(profile, fullAlertPath)
        }
    }

    /**
     * Builds the group summary: one inbox line per alert, a title with the alert count, and
     * content text joining the titles. Tapping it opens MainActivity at the alerts section,
     * dismissing it clears the counter, and an action clears all alerts.
     */
    private fun createSummaryNotification(alertList: List<CatalogAlert>): Notification {
        val inboxStyle = NotificationCompat.InboxStyle()
        val context: Context = this
        val clearCounterIntent = Intent(context, AlertsNotificationService::class.java)
        clearCounterIntent.action = ACTION_CLEAR_NOTIFICATION_COUNTER
        val openAppIntent = Intent(context, MainActivity::class.java)
        val alertsMessages = StringBuilder()
        // Channels exist only from Android O on. Creating a channel whose id already exists
        // changes nothing the user has set on it, so repeating this on every build is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                "bi_channel",
                "Alerts",
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationChannel.enableLights(true)
            notificationChannel.enableVibration(true)
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm!!.createNotificationChannel(notificationChannel)
        }
        for (alert in alertList) {
            // Each line is the title, three spaces, then the priority.
            inboxStyle.addLine(alert.title + SUMMARY_NOTIFICATION_LINE_SEPARATOR + alert.priority)
            alertsMessages.append(alert.title)
            // Titles "A" and "B" build "A, B, "; the subSequence below drops the last two
            // characters to give "A, B".
            alertsMessages.append(MESSAGE_SEPARATOR)
        }
        // The list size is passed as a string into the resource, e.g. "2" for two alerts.
        inboxStyle.setBigContentTitle(
            getString(
                R.string.summary_notification_big_content,
                alertList.size.toString()
            )
        )
        val serverConfiguration = serverManager.defaultConfig
        inboxStyle.setSummaryText(serverConfiguration!!.nickname)
        openAppIntent.action = EXTRAS.OPEN_ALERTS_SECTION_ACTION
        // Carries the default server's complete host so the activity opens on that server.
        openAppIntent.putExtra(
            SERVER_HOST,
            ServerConfiguration.getCompleteHost(serverManager.defaultConfig!!)
        )
        // The channel id is set with setChannelId further down. setGroupSummary marks this as the
        // summary of ALERT_NOTIFICATION_GROUP_KEY.
        mBuilder = NotificationCompat.Builder(context)
            .setSmallIcon(alertNotificationSmallIcon)
            .setContentText(alertsMessages.subSequence(0, alertsMessages.length - 2))
            .setContentTitle(
                getString(
                    R.string.summary_notification_big_content,
                    alertList.size.toString()
                )
            )
            .setGroup(ALERT_NOTIFICATION_GROUP_KEY)
            .setAutoCancel(true)
            .setGroupSummary(true)
            .setStyle(inboxStyle)
            .setChannelId("bi_channel")
        mBuilder.setCategory(Notification.CATEGORY_EMAIL)
        mBuilder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
        val largeIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)

        mBuilder.setLargeIcon(largeIcon)
        mBuilder.setColor(resources.getColor(R.color.colorPrimary))
        // FLAG_UPDATE_CURRENT reuses a matching PendingIntent but replaces its extras, so
        // SERVER_HOST follows the current default server.
        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            openAppIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent before creating a new one.
        // FLAG_IMMUTABLE is required when targeting Android 12 and later.
        val flag =
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // Dismissing the summary starts this service with the clear-counter action, handled in
        // onStartCommand.
        val deleteCounterPendingIntent =
            PendingIntent.getService(context, 0, clearCounterIntent, flag)
        mBuilder.setDeleteIntent(deleteCounterPendingIntent)
        // Clear all: AlertClearService with a bundle and no single alert clears them all.
        val clearAlertsIntent = Intent(context, AlertClearService::class.java).putExtra(AlertClearService.EXTRA_ALERT_BUNDLE, Bundle())
        mBuilder.addAction(0, getString(R.string.button_clear_alerts), PendingIntent.getService(context, 1, clearAlertsIntent, flag))
        mBuilder.setContentIntent(contentIntent)

        return mBuilder.build()
    }

    /**
     * Sets the callback responsible for receiving the new alerts.
     *
     * @param callback the callback.
     */
    fun setAlertNotificationCallback(callback: AlertNotificationServiceCallback) {
        // Reachable only through the binder's service property. The callback stays until it is
        // replaced.
        mCallbacks = callback
    }

    /**
     * Class that binds the local push notification service to the alerts activity.
     */
    inner class AlertsNotificationServiceBinder : Binder() {
        val service: AlertsNotificationService
            get() =// Return this service instance so clients can call its public methods
                this@AlertsNotificationService
    }

    private val alertNotificationSmallIcon: Int
        get() = R.mipmap.ic_obi_notification

    /**
     * The callback responsible for getting the new alerts.
     */
    interface AlertNotificationServiceCallback {
        /**
         * Callback called when new alerts are received from the remote push notification service.
         *
         * @param alertList the alert list.
         */
        fun onNewAlertsReceived(alertList: List<CatalogAlert>?)
    }
}
