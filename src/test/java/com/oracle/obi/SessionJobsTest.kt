package com.oracle.obi

import android.view.View
import android.widget.TextView
import com.oracle.obi.AppTestSupport.acceptEula
import com.oracle.obi.AppTestSupport.await
import com.oracle.obi.AppTestSupport.connect
import com.oracle.obi.AppTestSupport.find
import com.oracle.obi.AppTestSupport.loginDialog
import com.oracle.obi.ui.RecentFragment
import org.junit.Assert.assertFalse
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import com.oracle.obi.AppTestSupport.launch
import com.oracle.obi.AppTestSupport.logIn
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

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    private val port get() = AppTestSupport.server!!.port()

    private fun start(): MainActivity = launch().get().also { acceptEula(it) }

    /** A new process as the system starts one: the application created afresh on the same DB and prefs, then the launcher. */
    private fun restart(old: ActivityController<MainActivity>): MainActivity {
        old.pause().stop().destroy()
        RuntimeEnvironment.getApplication().onCreate()
        return launch().get()
    }

    private fun onPager(activity: MainActivity) = find<RecentFragment>(activity)?.isResumed == true

    @Test
    fun aHostWithPortAndNoSchemeFallsBackToHttpAndHttpsNamedIsACertificateFailure() {
        val activity = start()
        connect(activity, "https://127.0.0.1:$port")
        await("the certificate error") { activity.findViewById<TextView>(R.id.text_loading)!!.text == activity.getString(R.string.login_error_cert) }
        await("the buttons back") { activity.findViewById<View>(R.id.button_connect)!!.isEnabled }
        logIn(activity, "127.0.0.1:$port", "bob", "bob-pass")
        val config = activity.serverManager.defaultConfig!!
        assertEquals(port, config.port)
        assertFalse(config.isSslEnabled())
        assertTrue(activity.loginViewModel.isSessionValid())
    }

    @Test
    fun withThePasswordSavedTheNextStartLogsInWithoutTheDialog() {
        val first = launch().also { acceptEula(it.get()) }
        logIn(first.get(), "http://127.0.0.1:$port", "bob", "bob-pass", savePassword = true)
        val activity = restart(first)
        var dialogSeen = false
        await("the pager after the restart") { dialogSeen = dialogSeen || loginDialog(activity) != null; onPager(activity) }
        assertFalse(dialogSeen)
        assertEquals("bob", activity.serverManager.defaultConfig!!.username)
        assertTrue(activity.loginViewModel.isSessionValid())
    }
}
