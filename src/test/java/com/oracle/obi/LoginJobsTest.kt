package com.oracle.obi

import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.ui.RecentFragment
import com.oracle.obi.ui.account.AccountFragment
import com.oracle.obi.ui.login.LoginDialogFragment
import com.oracle.obi.ui.login.LoginHostFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * Connecting and logging in from the login screen against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    companion object {
        lateinit var server: StubServer

        @BeforeClass @JvmStatic fun startServer() {
            server = StubServer.start(0)
            System.setProperty("obi.demoBaseUrl", server.baseUrl())
        }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private fun idle(ms: Long = 50) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle(); Thread.sleep(10)
        }
    }

    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
    private inline fun <reified T : Fragment> find(a: MainActivity) = all(a.supportFragmentManager).filterIsInstance<T>().firstOrNull()

    private fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        waitFor("the EULA") { find<AccountFragment.WebViewFragment>(activity)?.dialog != null }
        ((find<AccountFragment.WebViewFragment>(activity)!!.dialog) as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the login screen") { find<LoginHostFragment>(activity)?.view != null }
        return activity
    }

    private fun connect(activity: MainActivity, host: String) {
        activity.findViewById<EditText>(R.id.host_edit_text).setText(host)
        activity.findViewById<Button>(R.id.button_connect).performClick()
    }

    private fun loginDialog(activity: MainActivity): android.app.Dialog? =
        find<LoginDialogFragment>(activity)?.dialog?.takeIf { it.isShowing }

    private fun typeCredentials(activity: MainActivity, user: String, password: String, save: Boolean = false) {
        val dialog = loginDialog(activity)!!
        dialog.findViewById<EditText>(R.id.dialog_username_edit).setText(user)
        dialog.findViewById<EditText>(R.id.dialog_password_edit).setText(password)
        dialog.findViewById<CheckBox>(R.id.save_password).isChecked = save
        dialog.findViewById<android.view.View>(R.id.button_login).performClick()
    }

    @Test
    fun connectAndLogInFromTheLoginScreen() {
        val activity = launch()
        connect(activity, "http://127.0.0.1:${server.port()}")
        waitFor("the login dialog") { loginDialog(activity) != null }
        typeCredentials(activity, "bob", "bob-pass")
        waitFor("the pager") { find<RecentFragment>(activity)?.isResumed == true && loginDialog(activity) == null }
        assertEquals(activity.getString(R.string.title_recent), activity.title)
        assertEquals("127.0.0.1", activity.serverManager.defaultConfig!!.host)
        assertEquals(listOf("bob"), activity.serverManager.getAllDbConfiguration().map { it.username })
        assertTrue(activity.loginViewModel.isSessionValid())
    }
}
