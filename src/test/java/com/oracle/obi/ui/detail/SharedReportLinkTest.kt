/*
 * Checks how the app handles a shared report link that arrives while it is already running. Each
 * test starts a logged-in MainActivity and delivers the link the way the device would. It then
 * waits for ReportDetailActivity to be started. The first test takes a link on the same host and
 * reads the URL the report web view loads. The second takes a link on a different host name and
 * goes through the Connect dialog and credentials first.
 */
package com.oracle.obi.ui.detail

import android.content.Intent
import android.net.Uri
import android.view.View
import com.oracle.obi.AppTestSupport
import com.oracle.obi.AppTestSupport.acceptEula
import com.oracle.obi.AppTestSupport.await
import com.oracle.obi.AppTestSupport.find
import com.oracle.obi.AppTestSupport.launch
import com.oracle.obi.AppTestSupport.logIn
import com.oracle.obi.AppTestSupport.typeCredentials
import com.oracle.obi.R
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.ui.connections.ConnectShareFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** An incoming shared report link: on the current server it opens the report screen, on another it connects first. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceCookieManagerShadow::class, ScriptWebViewShadow::class])
class SharedReportLinkTest {

    /**
     * One server serves the whole class; port reads it, so start must run before any test.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { AppTestSupport.stopServer() }
    }

    private val port get() = AppTestSupport.server!!.port()

    private fun loggedIn(): ActivityController<MainActivity> =
        launch().also { acceptEula(it.get()); logIn(it.get()) }

    /** The link arrives as a device delivers it: resolved through the installed manifest's filters, to the running app. */
    private fun receive(c: ActivityController<MainActivity>, link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolving through the package manager, rather than naming the class, proves the
        // manifest's filters accept the link.
        val target = c.get().packageManager.resolveActivity(intent, 0)?.activityInfo
        assertEquals(MainActivity::class.java.name, target?.name)
        // pause/newIntent/resume hands the intent to the already running activity, the way a link
        // reaches a foreground app.
        c.pause().newIntent(intent.setClassName(target!!.packageName, target.name)).resume()
    }

    private fun reportScreen(activity: MainActivity): Intent {
        // Peeking leaves the intent queued, so the wait does not consume it; nextStartedActivity
        // then removes and returns it.
        await("the report screen") { shadowOf(activity).peekNextStartedActivity()?.component?.className == ReportDetailActivity::class.java.name }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aLinkOnTheCurrentServerOpensTheReportScreen() {
        val c = loggedIn()
        val link = "http://127.0.0.1:$port/analytics/saw.dll?Go&path=%2Fshared%2FSales%2FTop%20Products"
        receive(c, link)
        val intent = reportScreen(c.get())
        assertTrue(intent.getBooleanExtra(EXTRAS.LINK_SHARE, false))
        ReportScreen.newMediaRouterProcess()
        val screen = Robolectric.buildActivity(ReportDetailActivity::class.java, intent).setup().get()
        AppTestSupport.idle()
        // The web view loads the decoded link, so %2Fshared%2FSales%2FTop%20Products is compared
        // as /shared/Sales/Top Products.
        assertEquals(Uri.decode(link), shadowOf(screen.reportDetailFragment.binding.webView).lastLoadedUrl)
    }

    @Test
    fun aLinkOnAnotherServerConnectsToItFirst() {
        val c = loggedIn()
        // localhost reaches the same server and port, but its host name differs from the logged-in
        // 127.0.0.1.
        receive(c, "http://localhost:$port/analytics/saw.dll?Go&path=%2Fshared%2FSales%2FTop%20Products")
        val activity = c.get()
        await("the share dialog's Connect") { find<ConnectShareFragment>(activity)?.view?.findViewById<View>(R.id.button_connect)?.isShown == true }
        find<ConnectShareFragment>(activity)!!.requireView().findViewById<View>(R.id.button_connect).performClick()
        typeCredentials(activity, "alice", "alice-pass")
        val intent = reportScreen(activity)
        // After connecting, the default configuration has switched to the link's host.
        assertEquals("localhost", activity.serverManager.defaultConfig!!.host)
        assertTrue(intent.getStringExtra(EXTRAS.EXTRA_SHARE_URL)!!.startsWith("http://localhost:$port/analytics/saw.dll?Go&"))
    }
}
