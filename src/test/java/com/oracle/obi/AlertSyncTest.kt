package com.oracle.obi

import android.accounts.AccountManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.ISyncAdapter
import android.content.ISyncContext
import android.content.Intent
import android.content.SyncResult
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.FRAGMENTS
import com.oracle.obi.sync.CatalogAlertSyncService
import com.oracle.obi.ui.alert.AlertClearService
import com.oracle.obi.ui.alert.AlertFragment
import com.oracle.obi.ui.alert.AlertsNotificationService
import com.oracle.obi.utils.GenericAccountService
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBinder
import org.robolectric.util.ReflectionHelpers
import stubserver.StubServer

/**
 * Background alert sync: the account and periodic sync ObiApplication registers, the system's
 * binding of CatalogAlertSyncService and its call into the adapter, and the notification it leads to.
 */
@RunWith(RobolectricTestRunner::class)
class AlertSyncTest {

    /** A server of each test's own, so that each starts from the same deliveries. */
    private val server: StubServer = StubServer.start(0)

    /**
     * Each test is a new app process: the sync service's shared adapter (a static that Robolectric does not reset
     * between tests) starts anew, as on a device.
     */
    @Before
    fun newSyncAdapterProcess() = ReflectionHelpers.setStaticField(CatalogAlertSyncService::class.java, "catalogAlertSyncAdapter", null)

    @After
    fun stopServer() = server.stop()

    /** Another recipient (bob) runs the agent on the server, as a second delivery for alice. */
    private fun runAgentAsBob() {
        fun post(query: String, body: String, cookie: String?): HttpURLConnection =
            (URL(server.baseUrl() + "analytics/saw.dll?" + query).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"; doOutput = true
                cookie?.let { setRequestProperty("Cookie", it) }
                outputStream.use { it.write(body.toByteArray()) }
            }
        val cookie = post("smartphone", "NQUSER=bob&NQPASSWORD=bob-pass", null)
            .getHeaderField("Set-Cookie").substringBefore(';')
        val agent = "AlertPath=%2Fshared%2FSales%2FRevenue+Alert"
        post("RunIBotNow", agent, cookie).inputStream.close()
        val until = System.currentTimeMillis() + 10_000
        while (!post("CheckInstanceStatus", agent, cookie).inputStream.bufferedReader().readText().startsWith("Completed")) {
            assertTrue(System.currentTimeMillis() < until)
        }
    }

    @Test
    fun manifestRegistersSyncAdapterAuthenticatorAndAlertServices() {
        val app = RuntimeEnvironment.getApplication()
        val pm = app.packageManager
        fun meta(cls: Class<*>, name: String) =
            pm.getServiceInfo(ComponentName(app, cls), PackageManager.GET_META_DATA).metaData.getInt(name)
        fun attrs(xml: Int, vararg names: String): List<String?> = app.resources.getXml(xml).run {
            while (name == null || name == "") next()
            names.map { getAttributeValue("http://schemas.android.com/apk/res/android", it) }
        }
        val account = GenericAccountService.account
        assertEquals(listOf(account.type, EXTRAS.CONTENT_AUTHORITY),
            attrs(meta(CatalogAlertSyncService::class.java, "android.content.SyncAdapter"), "accountType", "contentAuthority"))
        assertEquals(listOf(account.type),
            attrs(meta(GenericAccountService::class.java, "android.accounts.AccountAuthenticator"), "accountType"))
        pm.getServiceInfo(ComponentName(app, AlertsNotificationService::class.java), 0)
        pm.getServiceInfo(ComponentName(app, AlertClearService::class.java), 0)
        // the adapter runs only where a provider answers its authority
        assertNotNull(pm.resolveContentProvider(EXTRAS.CONTENT_AUTHORITY, 0))
    }

    @Test
    fun backgroundSyncRenewsSessionStoresAlertsAndPostsSummary() {
        val app = RuntimeEnvironment.getApplication() as ObiApplication
        // ObiApplication registered the account with a periodic, automatic sync
        val account = GenericAccountService.account
        assertTrue(AccountManager.get(app).accounts.contains(account))
        assertEquals(1, ContentResolver.getIsSyncable(account, EXTRAS.CONTENT_AUTHORITY))
        assertTrue(ContentResolver.getSyncAutomatically(account, EXTRAS.CONTENT_AUTHORITY))
        assertEquals(1, ContentResolver.getPeriodicSyncs(account, EXTRAS.CONTENT_AUTHORITY).size)
        val notification = syncAndNotify(app)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(EXTRAS.OPEN_ALERTS_SECTION_ACTION, tap.action)
        assertEquals("http://127.0.0.1:" + server.port(), tap.getStringExtra(AlertsNotificationService.SERVER_HOST))

        // tapping it opens the app on the alerts screen
        val controller = AppTestSupport.launch(tap)
        AppTestSupport.acceptEula(controller.get())
        assertTrue(AppTestSupport.waitUntil { controller.get().supportFragmentManager.findFragmentByTag(FRAGMENTS.ALERTS)?.isResumed == true })

        // its Clear all action clears them on the server, in the stored alerts and the notification
        val alerts = clearAll(notification).alertRepository
        assertEquals(AlertClearService.RESULT_OK, dismissed().getIntExtra(AlertClearService.EXTRA_ALERT_ACTION_RESULT, -1))
        assertEquals("Cleared 2", dismissed().getStringExtra(AlertClearService.EXTRA_ALERT_SERVER_RESULT))
        assertNull(notifications(app).getNotification(AlertsNotificationService.ALERT_NOTIFICATION_ID))
        assertEquals(0, alerts.getAlertsFromDB().size)

        // the app opened again: the badge and the alerts screen show none
        controller.pause().stop().destroy()
        val activity = AppTestSupport.launch().get()
        assertEquals("0", AppTestSupport.badge(activity))
        AppTestSupport.openAlerts(activity)
        assertTrue(AppTestSupport.seen(AppTestSupport.find<AlertFragment>(activity)!!.binding.catalogNoItems!!.viewNoItemsLayout))
    }

    @Test
    fun clearAllRefusedBySignInPageKeepsStoredAlertsPendingDismissal() {
        val app = RuntimeEnvironment.getApplication() as ObiApplication
        val notification = syncAndNotify(app)
        // the server has dropped the session: it answers the clear with its sign-in page
        app.requestRepository.cookieManager.cookieStore.removeAll()
        val stored = clearAll(notification).alertRepository.getAlertsFromDB()
        assertEquals(AlertClearService.RESULT_ERROR, dismissed().getIntExtra(AlertClearService.EXTRA_ALERT_ACTION_RESULT, -1))
        assertEquals(2, stored.size)
        assertTrue(stored.all { it.isPendingToDismiss })
    }

    @Test
    fun aSingleNewAlertIsNotifiedToo() {
        val app = RuntimeEnvironment.getApplication() as ObiApplication
        assertNotNull(syncAndNotify(app, bobRuns = false).actions[0].actionIntent)
    }

    private fun notifications(app: ObiApplication) =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)

    /**
     * Saves alice's demo connection, runs the background sync as the system does and returns the posted summary:
     * of alice's own delivery, and of bob's run of the agent unless [bobRuns] is false.
     */
    private fun syncAndNotify(app: ObiApplication, bobRuns: Boolean = true): Notification {
        // the saved demo connection; no session yet
        app.serverManager.createOrUpdate(ServerConfiguration().apply {
            nickname = "Demo"; host = "127.0.0.1"; port = server.port()
            username = "alice"; password = "alice-pass"
            setPublicDemo(true); setSavePassword(true); setDefault(true)
        })
        assertTrue(!app.requestRepository.isSessionGood())
        if (bobRuns) runAgentAsBob()

        // the system binds the sync service and starts a sync through its binder
        val binder = Robolectric.buildService(CatalogAlertSyncService::class.java).create().get()
            .onBind(Intent("android.content.SyncAdapter"))
        val done = CountDownLatch(1)
        ShadowBinder.setCallingUid(Process.SYSTEM_UID)
        ISyncAdapter.Stub.asInterface(binder).startSync(object : ISyncContext.Stub() {
            override fun sendHeartbeat() {}
            override fun onFinished(result: SyncResult) = done.countDown()
        }, EXTRAS.CONTENT_AUTHORITY, GenericAccountService.account, Bundle())
        ShadowBinder.reset()
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertTrue(app.requestRepository.isSessionGood())

        // the adapter handed the unread alerts to the notification service
        val started = shadowOf(app).nextStartedService
        assertEquals(AlertsNotificationService::class.java.name, started.component!!.className)
        val service = Robolectric.buildService(AlertsNotificationService::class.java, started).create().startCommand(0, 1).get()
        assertEquals(if (bobRuns) 2 else 1, service.alertDao.getAllAlerts("Demo").size)
        return notifications(app).getNotification(AlertsNotificationService.ALERT_NOTIFICATION_ID)!!
    }

    /** Sends the notification's Clear all action as the system does; returns the service that handled it. */
    private fun clearAll(notification: Notification): AlertClearService {
        val clear = shadowOf(notification.actions[0].actionIntent).savedIntent
        return Robolectric.buildIntentService(AlertClearService::class.java, clear).create().handleIntent().get()
    }

    /** The service's last result broadcast. */
    private fun dismissed(): Intent =
        shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.last { it.action == AlertClearService.ACTION_ALERT_DISMISSED }
}
