package com.oracle.obi

import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.FRAGMENTS
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.ui.RecentFragment
import com.oracle.obi.ui.alert.AlertFragment
import com.oracle.obi.ui.detail.ReportDetailActivity
import com.oracle.obi.ui.login.LoginDialogFragment
import com.oracle.obi.ui.login.LoginHostFragment
import com.oracle.obi.utils.BadgeDrawable
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/**
 * The alerts screen from the toolbar, logged in through the login screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AlertsScreenTest {

    companion object {
        lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() { server = AppTestSupport.startServer() }

        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    private fun waitFor(what: String, cond: () -> Boolean) = assertTrue("timed out waiting for $what", AppTestSupport.waitUntil(cond = cond))

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    private inline fun <reified T : Fragment> find(a: MainActivity) = all(a.supportFragmentManager).filterIsInstance<T>().firstOrNull()

    private lateinit var controller: ActivityController<MainActivity>

    private fun logIn(user: String): MainActivity {
        controller = AppTestSupport.launch()
        val activity = controller.get()
        AppTestSupport.acceptEula(activity)
        waitFor("the login screen") { find<LoginHostFragment>(activity)?.view != null }
        activity.findViewById<EditText>(R.id.host_edit_text).setText("http://127.0.0.1:${server.port()}")
        activity.findViewById<Button>(R.id.button_connect).performClick()
        waitFor("the login dialog") { find<LoginDialogFragment>(activity)?.dialog?.isShowing == true }
        val dialog = find<LoginDialogFragment>(activity)!!.dialog!!
        dialog.findViewById<EditText>(R.id.dialog_username_edit).setText(user)
        dialog.findViewById<EditText>(R.id.dialog_password_edit).setText("$user-pass")
        dialog.findViewById<CheckBox>(R.id.save_password).isChecked = true
        dialog.findViewById<View>(R.id.button_login).performClick()
        waitFor("the pager") { find<RecentFragment>(activity)?.isResumed == true }
        return activity
    }

    private fun badge(activity: MainActivity): String {
        val icon = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_alarms).icon as LayerDrawable
        val badge = icon.findDrawableByLayerId(R.id.ic_badge) as BadgeDrawable
        return BadgeDrawable::class.java.getDeclaredField("mCount").apply { isAccessible = true }.get(badge) as String
    }

    /** Opens the alerts screen from the toolbar and waits for its list. */
    private fun openAlerts(activity: MainActivity): RecyclerView {
        shadowOf(activity).clickMenuItem(R.id.action_alarms)
        waitFor("the alerts screen") { find<AlertFragment>(activity)?.isResumed == true }
        val fragment = find<AlertFragment>(activity)!!
        waitFor("the alert list") { !fragment.binding.swipeRefresh.isRefreshing }
        return fragment.binding.catalogList
    }

    private fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0); list.layout(0, 0, 1000, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun alertsListedStoredCountedOnTheBadgeAndOpened() {
        val activity = logIn("alice")
        val list = openAlerts(activity)
        val stored = activity.alertViewModel.getAlertsFromDB()
        assertTrue(stored.isNotEmpty())
        assertEquals(stored.size, rows(list).size)
        assertEquals(stored.size.toString(), badge(activity))

        // opening one marks it read and opens its delivery in the report screen
        rows(list)[0].performClick()
        AppTestSupport.idle()
        assertEquals(stored.size - 1, activity.alertViewModel.getAllUnReadAlertsFromDB().size)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EXTRAS.OPEN_ALERT_REPORT_ACTION, next.action)
        controller.newIntent(next)
        AppTestSupport.idle()
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(ReportDetailActivity::class.java.name, report.component!!.className)
    }
}
