/*
 * These tests drive MainActivity under Robolectric against the StubServer, which the companion
 * starts once for the class and stops after it. They cover one login that succeeds and two
 * attempts that fail. Each test goes through start: it launches the activity, then accepts the
 * EULA. After that it uses AppTestSupport's helpers to type a host, tap Connect and fill the
 * credential dialog, idling the main looper while network threads post their results.
 */
package com.oracle.obi

import com.oracle.obi.AppTestSupport.acceptEula
import android.view.View
import com.oracle.obi.AppTestSupport.await
import com.oracle.obi.AppTestSupport.textsOnScreen
import com.oracle.obi.AppTestSupport.connect
import com.oracle.obi.AppTestSupport.loginDialog
import com.oracle.obi.AppTestSupport.typeCredentials
import com.oracle.obi.AppTestSupport.launch
import com.oracle.obi.AppTestSupport.logIn
import com.oracle.obi.ui.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Connecting and logging in, and what hangs on the session, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    /**
     * The port is read from the running server on each use, to build URLs that point at it.
     */
    private val port get() = AppTestSupport.server!!.port()

    private fun start(): MainActivity = launch().get().also { acceptEula(it) }

    @Test
    fun connectAndLogInFromTheLoginScreen() {
        val activity = start()
        logIn(activity, "http://127.0.0.1:$port", "bob", "bob-pass")
        assertEquals(activity.getString(R.string.title_recent), activity.title)
        val config = activity.serverManager.defaultConfig!!
        // The password is not saved, yet the session's connection keeps the credentials its renewals send.
        assertEquals(listOf("127.0.0.1", "bob", "bob-pass"), listOf(config.host, config.username, config.password))
        assertTrue(activity.loginViewModel.isSessionValid())
        assertTrue(activity.serverManager.getAllDbConfiguration().any { it.host == "127.0.0.1" && it.port == port })
    }

    @Test
    fun anUnreachableHostIsNamedAndAWrongPasswordStaysOnTheDialog() {
        val activity = start()
        // No server is expected to listen on port 1, so Connect fails its reachability check.
        connect(activity, "127.0.0.1:1")
        // The recorder is attached before the looper is idled, so it also catches the first
        // "connecting" text, not only the error.
        val shown = textsOnScreen(activity.findViewById(R.id.text_loading)!!)
        val unreachable = activity.getString(R.string.reacheability_error, "127.0.0.1:1")
        await("the reachability error on screen") { shown.contains(unreachable) }
        // Exactly two texts are shown, in this order: the connecting message, then the error
        // naming the host as typed.
        assertEquals(listOf(activity.getString(R.string.connecting_server), unreachable), shown)
        // Connect must be enabled again before the second attempt, or its click would do nothing.
        await("the buttons back") { activity.findViewById<View>(R.id.button_connect)!!.isEnabled }
        connect(activity, "http://127.0.0.1:$port")
        typeCredentials(activity, "bob", "wrong")
        // The dialog has its own text_loading view, so the failure message is recorded from the
        // dialog, not from the activity.
        val onDialog = textsOnScreen(loginDialog(activity)!!.findViewById(R.id.text_loading)!!)
        await("the failure on the dialog") { onDialog.contains(activity.getString(R.string.toast_login_failed)) }
        assertEquals(activity.getString(R.string.toast_login_failed), ShadowToast.getTextOfLatestToast())
        // After a wrong password no default configuration is saved, and the session stays invalid.
        assertNull(activity.serverManager.defaultConfig)
        assertFalse(activity.loginViewModel.isSessionValid())
    }
}
