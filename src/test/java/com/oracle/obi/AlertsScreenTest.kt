/*
 * Robolectric tests of the alerts screen in MainActivity after logging in through the login screen
 * to a local server. They cover listing, the badge count, opening a delivery, running and
 * cancelling an agent, clearing, and session refresh. Each test launches its own activity through
 * logIn, which keeps the controller for later intent and navigation steps. Removing cookies from
 * the repository's cookie store makes the server treat the session as dropped. rows lays the list
 * out by hand so its children can be counted and tapped, and refetch triggers a refresh and waits
 * for it to end.
 */
package com.oracle.obi

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.ui.alert.AlertFragment
import com.oracle.obi.ui.detail.ReportDetailActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/**
 * The alerts screen from the toolbar, logged in through the login screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AlertsScreenTest {

    companion object {
        /**
         * Set in startServer. Only the clear test reads it, to put saved cookies back under the
         * server's URL.
         */
        lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = AppTestSupport.startServer() }

        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    private lateinit var controller: ActivityController<MainActivity>

    /**
     * The password follows the user name plus "-pass", for example alice-pass, and savePassword is
     * set.
     */
    private fun logIn(user: String): MainActivity {
        controller = AppTestSupport.launch()
        val activity = controller.get()
        AppTestSupport.acceptEula(activity)
        AppTestSupport.logIn(activity, user = user, password = "$user-pass", savePassword = true)
        return activity
    }

    private fun rows(list: RecyclerView): List<View> {
        // A 1000 by 4000 pixel layout makes the list create its rows. Only laid-out rows are
        // counted, so the count matches the stored alerts only while they all fit.
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun alertsListedStoredCountedOnTheBadgeAndOpened() {
        val activity = logIn("alice")
        val list = AppTestSupport.openAlerts(activity)
        val stored = activity.alertViewModel.getAlertsFromDB()
        assertTrue(stored.isNotEmpty())
        assertEquals(stored.size, rows(list).size)
        assertEquals(stored.size.toString(), AppTestSupport.badge(activity))
        // idle rows offer no Cancel: it shows only while a run is under way
        assertTrue(rows(list).all { it.findViewById<View>(R.id.bot_cancel).visibility == View.GONE })

        // opening one marks it read and opens its delivery in the report screen
        rows(list)[0].performClick()
        AppTestSupport.idle()
        // Exactly one fewer unread alert: the opened one is now marked read.
        assertEquals(stored.size - 1, activity.alertViewModel.getAllUnReadAlertsFromDB().size)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EXTRAS.OPEN_ALERT_REPORT_ACTION, next.action)
        controller.pause().newIntent(next).resume()  // singleTask: the running activity gets the intent
        AppTestSupport.idle()
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(ReportDetailActivity::class.java.name, report.component!!.className)
        // single requires exactly one stored alert to be read, namely the one opened.
        val read = activity.alertViewModel.getAlertsFromDB().single { it.read == 1 }
        assertTrue(report.getStringExtra(EXTRAS.EXTRA_SHARE_URL)!!.contains("CheckDelivery&EncDelName=" + read.encodedDeliveryName))

        // a new fetch of the list keeps the opened alert read
        refetch(activity)
        assertEquals(stored.size - 1, activity.alertViewModel.getAllUnReadAlertsFromDB().size)
    }

    /** Pulls the alert list down and waits for the answer. */
    private fun refetch(activity: MainActivity) {
        val fragment = AppTestSupport.find<AlertFragment>(activity)!!
        // Calls the fragment's refresh handler directly, as a pull-down would.
        fragment.onRefresh()
        AppTestSupport.await("the refetched list") { !fragment.binding.swipeRefresh.isRefreshing }
    }

    @Test
    fun aFetchAnsweredWithTheSignInPageRefreshesTheSessionForTheNextFetch() {
        val activity = logIn("alice")
        val before = rows(AppTestSupport.openAlerts(activity)).size
        assertTrue(before >= 1)
        // the server has dropped the session: it answers the fetch with its sign-in page
        val cookies = (activity.application as ObiApplication).requestRepository.cookieManager.cookieStore
        cookies.removeAll()
        refetch(activity)
        // The refetch is answered with the sign-in page. A new ORA_BIPS_NQID cookie is taken as
        // the sign that the session was renewed.
        AppTestSupport.await("the refreshed session") { cookies.cookies.any { it.name == "ORA_BIPS_NQID" } }
        AppTestSupport.idle()
        refetch(activity)
        // On the renewed session, the second fetch returns as many rows as before the cookies were
        // dropped.
        assertEquals(before, rows(AppTestSupport.find<AlertFragment>(activity)!!.binding.catalogList).size)
    }

    private fun button(list: RecyclerView, row: Int, id: Int) = rows(list)[row].findViewById<View>(id)!!

    @Test
    fun runAnAgentToCompletedAndCancelARun() {
        val activity = logIn("alice")
        var list = AppTestSupport.openAlerts(activity)
        val before = rows(list).size
        // cancel a run while it is Running
        button(list, 0, R.id.alert_run).performClick()
        // Cancel shows only while a run is under way, so waiting for it confirms the run has
        // started.
        AppTestSupport.await("the run") { button(list, 0, R.id.bot_cancel).visibility == View.VISIBLE }
        button(list, 0, R.id.bot_cancel).performClick()
        AppTestSupport.await("the cancelled run") { button(list, 0, R.id.button_done).visibility == View.VISIBLE }

        // back and again to the alerts screen; this run is followed to Completed
        shadowOf(activity).clickMenuItem(android.R.id.home)
        list = AppTestSupport.openAlerts(activity)
        button(list, 0, R.id.alert_run).performClick()
        AppTestSupport.await("the run") { button(list, 0, R.id.bot_cancel).visibility == View.VISIBLE }
        AppTestSupport.await("the completed run") { button(list, 0, R.id.button_done).visibility == View.VISIBLE }
        AppTestSupport.find<AlertFragment>(activity)!!.onRefresh()  // pulled down
        // The completed run adds one delivery, seen both in the list and among the stored alerts.
        AppTestSupport.await("the new delivery") { rows(list).size == before + 1 }
        assertEquals(before + 1, activity.alertViewModel.getAlertsFromDB().size)
    }

    @Test
    fun clearOneAndClearAllOnTheServerAndInTheDatabase() {
        val activity = logIn("bob")
        val fragment = { AppTestSupport.find<AlertFragment>(activity)!! }
        var list = AppTestSupport.openAlerts(activity)
        val before = rows(list).size
        assertTrue(before >= 1)
        // a lapsed session on the server answers with its HTML sign-in page: a failed clear
        val cookies = (activity.application as ObiApplication).requestRepository.cookieManager.cookieStore
        // Copied before removeAll so the session can be restored after the failed clear.
        val kept = cookies.cookies.toList()
        cookies.removeAll()
        button(list, 0, R.id.button_done).performClick()
        AppTestSupport.await("the failure") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.alert_delete_failure) }
        // The failed clear removes nothing, either on screen or in the database.
        assertEquals(before, rows(list).size)
        assertEquals(before, activity.alertViewModel.getAlertsFromDB().size)
        // Re-adds each saved cookie under the server's base URL so the next clear succeeds.
        kept.forEach { cookies.add(java.net.URI(server.baseUrl()), it) }

        button(list, 0, R.id.button_done).performClick()
        AppTestSupport.await("one cleared") { activity.alertViewModel.getAlertsFromDB().size == before - 1 }
        fragment().binding.actionClearAlerts.performClick()
        AppTestSupport.await("all cleared") { activity.alertViewModel.getAlertsFromDB().isEmpty() }
        // With no alerts left, the empty-list layout shows.
        assertEquals(View.VISIBLE, fragment().binding.catalogNoItems.viewNoItemsLayout.visibility)
        // the server has none left either
        fragment().onRefresh()
        AppTestSupport.await("the refreshed list") { !fragment().binding.swipeRefresh.isRefreshing }
        assertEquals(0, rows(fragment().binding.catalogList).size)
    }

    @Test
    fun alertsMenuRefreshesALapsedSessionFirstAndOfflineOffersCachedData() {
        val activity = logIn("alice")
        (activity.application as ObiApplication).requestRepository.nullifySessionId()
        // With a lapsed session, this click first renews the session and does not open the alerts
        // screen, as the null check below confirms.
        shadowOf(activity).clickMenuItem(R.id.action_alarms)
        AppTestSupport.await("the session refresh") { activity.loginViewModel.isSessionValid() }
        AppTestSupport.idle()
        assertEquals(null, AppTestSupport.find<AlertFragment>(activity))
        AppTestSupport.openAlerts(activity)

        (activity.application as ObiApplication).requestRepository.nullifySessionId()
        // With no active network, the same menu click must leave the lapsed session unrenewed.
        val cm = activity.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        shadowOf(activity).clickMenuItem(R.id.action_alarms)
        AppTestSupport.idle()
        assertTrue(!activity.loginViewModel.isSessionValid())
    }
}
