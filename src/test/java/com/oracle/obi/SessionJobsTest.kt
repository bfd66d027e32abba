/*
 * Exercises login and session handling through MainActivity under Robolectric, against one
 * StubServer shared by the class. It covers hosts typed with and without a scheme, a saved
 * password, the demo, single sign-on through a WebView dialog, the button_smartlock request, and
 * sessions kept or refreshed across restarts. Tests drive the UI through AppTestSupport helpers,
 * then read the outcome from serverManager and loginViewModel. restart stands for a new process:
 * it tears down the old activity controller, runs the application's onCreate again on the same
 * stored data, and launches anew. Tests that need sessions to expire start a second server with a
 * short lifetime through withShortSessions.
 */
package com.oracle.obi

import android.view.View
import android.widget.TextView
import com.oracle.obi.AppTestSupport.acceptEula
import com.oracle.obi.AppTestSupport.await
import com.oracle.obi.AppTestSupport.connect
import com.oracle.obi.AppTestSupport.find
import com.oracle.obi.AppTestSupport.loginDialog
import com.oracle.obi.ui.RecentFragment
import com.oracle.obi.ui.login.LoginHostFragment
import com.oracle.obi.ui.login.SsoDialogFragment
import com.oracle.obi.net.JavascriptRequestHandler
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import com.oracle.obi.adapters.CatalogFolderAndItemAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import stubserver.StubServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import com.oracle.obi.AppTestSupport.launch
import com.oracle.obi.AppTestSupport.logIn
import com.oracle.obi.AppTestSupport.seen
import com.oracle.obi.AppTestSupport.typeCredentials
import com.oracle.obi.ui.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Hosts typed in other forms, a saved password, the demo, single sign-on, Smart Lock and the
 * session kept or refreshed, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {

    /**
     * One server serves every test in the class. Tests that change its mode with setSso switch it
     * back in finally, so later tests see the default.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    /**
     * A getter, so the port is read from the running server on each use.
     */
    private val port get() = AppTestSupport.server!!.port()

    /**
     * A launcher start with the EULA accepted. This is the usual starting point for a test that
     * logs in afresh.
     */
    private fun start(): MainActivity = launch().get().also { acceptEula(it) }

    /**
     * A new process as the system starts one: the application created afresh on the same DB and prefs, then the launcher.
     * Given a bundle, the screen's state is kept in it and the screen rebuilt from it, as when the system ended the process.
     */
    private fun restart(old: ActivityController<MainActivity>, state: android.os.Bundle? = null): MainActivity {
        // Pause and stop come before saveInstanceState, so the state is taken from a stopped
        // activity, as when the system ends a process.
        old.pause().stop()
        state?.let { old.saveInstanceState(it) }
        old.destroy()
        // onCreate runs again on the existing application object, so stored data survives while
        // the application sets itself up anew.
        RuntimeEnvironment.getApplication().onCreate()
        // Without a bundle this is a plain launcher start. With one, setup(state) rebuilds the
        // screen from the saved state.
        return if (state == null) launch().get()
            else org.robolectric.Robolectric.buildActivity(MainActivity::class.java, AppTestSupport.launcherIntent()).setup(state).get()
    }

    /**
     * Null-safe: this reads false while only the login screen exists, and true once a
     * RecentFragment is resumed.
     */
    private fun onPager(activity: MainActivity) = find<RecentFragment>(activity)?.isResumed == true

    @Test
    fun aHostWithPortAndNoSchemeFallsBackToHttpAndHttpsNamedIsACertificateFailure() {
        val activity = start()
        connect(activity, "https://127.0.0.1:$port")
        // Asking for https on this server must end in the certificate error text on the loading
        // label.
        await("the certificate error") { activity.findViewById<TextView>(R.id.text_loading)!!.text == activity.getString(R.string.login_error_cert) }
        await("the buttons back") { activity.findViewById<View>(R.id.button_connect)!!.isEnabled }
        // Host and port are given without a scheme. The assertions below then require the kept
        // port, SSL off and a valid session.
        logIn(activity, "127.0.0.1:$port", "bob", "bob-pass")
        val config = activity.serverManager.defaultConfig!!
        assertEquals(port, config.port)
        assertFalse(config.isSslEnabled())
        assertTrue(activity.loginViewModel.isSessionValid())
    }

    @Test
    fun withThePasswordSavedTheNextStartLogsInWithoutTheDialog() {
        // Kept as a controller rather than an activity, so restart can drive its lifecycle.
        val first = launch().also { acceptEula(it.get()) }
        logIn(first.get(), "http://127.0.0.1:$port", "bob", "bob-pass", savePassword = true)
        val activity = restart(first)
        var dialogSeen = false
        // dialogSeen is updated on every poll, so a login dialog that appears and goes away before
        // the pager shows is still caught.
        await("the pager after the restart") { dialogSeen = dialogSeen || loginDialog(activity) != null; onPager(activity) }
        assertFalse(dialogSeen)
        assertEquals("bob", activity.serverManager.defaultConfig!!.username)
        assertTrue(activity.loginViewModel.isSessionValid())
    }

    @Test
    fun tryDemoLogsInToTheDemoConnectionFromTheDemoList() {
        val activity = start()
        await("the login screen") { find<LoginHostFragment>(activity)?.view != null }
        activity.findViewById<View>(R.id.button_try_demo)!!.performClick()
        await("the pager after the demo login") { onPager(activity) }
        val config = activity.serverManager.defaultConfig!!
        // The demo login must reach this server's port with the configured user. single() also
        // requires it to be the only stored configuration.
        assertEquals(listOf("alice", port), listOf(config.username, config.port))
        assertTrue(activity.serverManager.getAllDbConfiguration().single().isPublicDemo())
        assertTrue(activity.loginViewModel.isSessionValid())
    }

    @Test
    fun theSsoDialogLeftOpenWhenTheProcessWasLostClosesAsTheScreenIsRestored() {
        val server = AppTestSupport.server!!
        // SSO mode is on for this test only. finally switches it off even when an assertion fails,
        // because the server is shared by the class.
        server.setSso(true)
        try {
            val first = launch().also { acceptEula(it.get()) }
            connect(first.get(), "http://127.0.0.1:$port")
            await("the SSO dialog") { find<SsoDialogFragment>(first.get())?.dialog?.isShowing == true }
            // The empty bundle makes restart save the activity's state into it and rebuild from
            // it. The assertion below then requires that no SsoDialogFragment remains after the
            // restoration.
            val activity = restart(first, android.os.Bundle())
            await("the login screen") { find<LoginHostFragment>(activity)?.view != null }
            assertNull(find<SsoDialogFragment>(activity))
        } finally {
            server.setSso(false)
        }
    }

    @Test
    fun singleSignOnLogsInThroughTheSsoDialogOnceThePageGivesItsId() {
        val server = AppTestSupport.server!!
        server.setSso(true)
        try {
            val activity = start()
            connect(activity, "http://127.0.0.1:$port")
            await("the SSO dialog") { find<SsoDialogFragment>(activity)?.dialog?.isShowing == true }
            val webView = find<SsoDialogFragment>(activity)!!.dialog!!.findViewById<WebView>(R.id.fragment_webview)
            val ssoUrl = shadowOf(webView).lastLoadedUrl
            // The dialog's WebView must have loaded the server's smartphone page carrying
            // action=16. The URL also serves as the failure message.
            assertTrue(ssoUrl, ssoUrl.startsWith("http://127.0.0.1:$port/analytics/saw.dll?smartphone&") && "action=16" in ssoUrl)
            // The page's part: the user signs in on the server's form, the browser keeps its cookies, getId() gives the id.
            val signIn = URL(server.baseUrl() + "bi-security-login/login").openConnection() as HttpURLConnection
            // Redirects are not followed, so the 302 and its Set-Cookie headers stay on this
            // response.
            signIn.instanceFollowRedirects = false
            signIn.doOutput = true
            // doOutput with a written body sends the form fields as a POST.
            signIn.outputStream.use { it.write("j_username=bob&j_password=bob-pass&sso_return=%2F".toByteArray()) }
            assertEquals(302, signIn.responseCode)
            // Header names are matched ignoring case. Each cookie keeps only its name=value part
            // before the first semicolon, dropping attributes.
            val cookies = signIn.headerFields.entries.first { "set-cookie".equals(it.key, true) }.value.map { it.substringBefore(";") }
            cookies.forEach { CookieManager.getInstance().setCookie(ssoUrl, it) }
            // The ORA_BIPS_NQID cookie's value is the id that the page's getId() is played as
            // returning.
            val sid = cookies.first { it.startsWith("ORA_BIPS_NQID=") }.substringAfter('=')
            CookieSyncManager.createInstance(activity) // a device's WebView allows CookieSyncManager.getInstance() once built
            (shadowOf(webView).getJavascriptInterface("SynchJs") as JavascriptRequestHandler).jsResult = sid
            await("the pager after the SSO login") { onPager(activity) }
            assertTrue(activity.serverManager.defaultConfig!!.isSsoEnabled())
            assertTrue(activity.loginViewModel.isSessionValid())
        } finally {
            server.setSso(false)
        }
    }

    @Test
    fun smartLockWithoutPlayServicesLeavesTheLoginScreenUsable() {
        val activity = start()
        await("the login screen") { find<LoginHostFragment>(activity)?.view != null }
        val smartLock = activity.findViewById<View>(R.id.button_smartlock)!!
        // The button must be visible before the click and again afterwards, together with an
        // enabled connect button.
        assertTrue(seen(smartLock))
        smartLock.performClick()
        // smartLockManager becoming non-null shows that the request was made before recovery is
        // checked.
        await("the Smart Lock request") { find<LoginHostFragment>(activity)!!.smartLockManager != null }
        await("the buttons back") { activity.findViewById<View>(R.id.button_connect)!!.isEnabled && seen(smartLock) }
        // A full login after the failed request shows the screen still works.
        logIn(activity, "http://127.0.0.1:$port", "bob", "bob-pass")
    }

    /** A second stand-in whose sessions last ttl seconds (the server reads stubserver.ttl when made). */
    private fun withShortSessions(ttl: Int, body: (StubServer) -> Unit) {
        // The property is set only around start, so no other server reads it. finally clears it
        // even if start throws.
        System.setProperty("stubserver.ttl", "$ttl")
        val s = try { StubServer.start(0) } finally { System.clearProperty("stubserver.ttl") }
        // The short-lived server is stopped even when the test body fails.
        try { body(s) } finally { s.stop() }
    }

    /**
     * Takes everything after the cookie name in the cookie string that the repository builds.
     */
    private fun sessionId(activity: MainActivity) =
        activity.loginViewModel.requestRepository.synthesizeSessionCookie().substringAfter("ORA_BIPS_NQID=")

    @Test
    fun aValidSessionAtStartShowsThePagerAtOnce() {
        val first = launch().also { acceptEula(it.get()) }
        logIn(first.get(), "http://127.0.0.1:$port", "bob", "bob-pass")
        // Saved so the relaunch can be shown to reuse this same session.
        val sid = sessionId(first.get())
        // The application is not recreated here, so the relaunch runs in the same process as the
        // login.
        first.pause().stop().destroy()
        val activity = launch().get()
        assertTrue(onPager(activity))
        assertNull(loginDialog(activity))
        assertNull(find<LoginHostFragment>(activity))
        // Equal ids show that no new login took place.
        assertEquals(sid, sessionId(activity))
    }

    @Test
    fun anExpiredSessionAtStartIsRefreshedThroughTheServer() = withShortSessions(3) { s ->
        val first = launch().also { acceptEula(it.get()) }
        logIn(first.get(), s.baseUrl().trimEnd('/'), "bob", "bob-pass")
        val sid = sessionId(first.get())
        first.pause().stop().destroy()
        // Polls for up to 5 seconds, longer than the 3-second session lifetime given to
        // withShortSessions.
        await("the session's end", 5_000) { !first.get().loginViewModel.isSessionValid() }
        val activity = launch().get()
        var dialogSeen = false
        await("the pager after the refresh") { dialogSeen = dialogSeen || loginDialog(activity) != null; onPager(activity) }
        assertFalse(dialogSeen)
        // A different id shows that the session was replaced through the server.
        assertNotEquals(sid, sessionId(activity))
        assertTrue(activity.loginViewModel.isSessionValid())
    }

    @Test
    fun withoutASavedPasswordANewStartAfterTheSessionEndedAsksForTheCredentials() = withShortSessions(3) { s ->
        val first = launch().also { acceptEula(it.get()) }
        logIn(first.get(), s.baseUrl().trimEnd('/'), "bob", "bob-pass")
        // The server notes the report as recent for this session. The later recents check shows
        // that the new login reaches the same user's data.
        openElsewhere(s, first.get())
        await("the session's end", 5_000) { !first.get().loginViewModel.isSessionValid() }
        // A process restart with no saved password. typeCredentials needs the login dialog to
        // appear.
        val activity = restart(first)
        typeCredentials(activity, "bob", "bob-pass")
        // Both conditions are polled together, so the check waits until the list has loaded with
        // the report opened elsewhere.
        await("the recents after the dialog") { onPager(activity) && recents(activity) == listOf("Top Products") }
        assertTrue(activity.loginViewModel.isSessionValid())
    }

    /** bob opens a report elsewhere with the app's session: the server notes it as recent. */
    private fun openElsewhere(s: StubServer, activity: MainActivity) {
        // The report path is URL-encoded by hand, with + standing for the space.
        val page = URL(s.baseUrl() + "analytics/saw.dll?Go&path=%2Fshared%2FSales%2FTop+Products").openConnection() as HttpURLConnection
        // The app's session id is sent, so the server counts the visit against that session.
        page.setRequestProperty("Cookie", "ORA_BIPS_NQID=" + sessionId(activity))
        assertEquals(200, page.responseCode)
    }

    /**
     * Null until the fragment's view exists. Otherwise it returns the captions in adapter order,
     * which the tests compare as ordered lists.
     */
    private fun recents(activity: MainActivity) = find<RecentFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.catalog_list)
        ?.let { (it.adapter as CatalogFolderAndItemAdapter).getItems().map { item -> item.caption } }

    @Test
    fun aListLoadAnsweredWithTheExpiredPageRefreshesTheSessionForTheNextLoad() = withShortSessions(3) { s ->
        val activity = start()
        logIn(activity, s.baseUrl().trimEnd('/'), "bob", "bob-pass")
        val recents = find<RecentFragment>(activity)!!
        // Waits for the refresh indicator to stop, so the first load has finished before the list
        // is asserted empty.
        await("the first (empty) recents") { !recents.view!!.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing }
        assertEquals(listOf<String>(), recents(activity))
        openElsewhere(s, activity)
        // The id before expiry, kept for comparison once the session has been refreshed.
        val sid = sessionId(activity)
        await("the session's end on the server", 5_000) { !activity.loginViewModel.isSessionValid() }
        recents.onRefresh() // the user pulls the list down: the server answers its expired page
        // Both a new id and a valid session are required, so the check cannot pass before the
        // refresh completes.
        await("the refreshed session") { sessionId(activity) != sid && activity.loginViewModel.isSessionValid() }
        assertNull(loginDialog(activity))
        recents.onRefresh() // MainActivity.onDataRetrieveFailed refreshes the session only: the user pulls again
        await("the reloaded recents") { recents(activity) == listOf("Top Products") }
    }
}
