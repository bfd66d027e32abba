package com.oracle.obi

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.ui.account.AccountFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/**
 * What every job test needs: the stand-in server with the demo URL pointed at it, MainActivity
 * launched as a device launches it, the main looper idled while network threads work, and the
 * first-start EULA accepted as a user accepts it.
 */
object AppTestSupport {

    var server: StubServer? = null

    /** Call from a @BeforeClass (@JvmStatic in a companion): ObiApplication reads the URL in onCreate. */
    fun startServer(): StubServer {
        val s = StubServer.start(0)
        server = s
        System.setProperty("obi.demoBaseUrl", s.baseUrl())
        return s
    }

    /** Call from an @AfterClass. */
    fun stopServer() {
        server?.stop()
        server = null
        System.clearProperty("obi.demoBaseUrl")
    }

    fun launcherIntent(): Intent =
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)

    /** Launches MainActivity from the launcher; its startup (in onPrepareOptionsMenu) has run on return. */
    fun launch(intent: Intent = launcherIntent()): ActivityController<MainActivity> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idle()
        return controller
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until cond holds (network threads post their results to it); false on timeout. */
    fun waitUntil(timeoutMs: Long = 10_000, cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (cond()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** The EULA gate MainActivity shows, or null. */
    fun eula(activity: MainActivity): AccountFragment.WebViewFragment? =
        activity.supportFragmentManager.fragments.filterIsInstance<AccountFragment.WebViewFragment>()
            .firstOrNull { it.dialog?.isShowing == true }

    private fun clickEula(activity: MainActivity, which: Int) {
        val dialog = checkNotNull(eula(activity)) { "no EULA shown" }.dialog as AlertDialog
        dialog.getButton(which).performClick()
        idle()
    }

    /** Accepts the EULA as a user does: its positive button. */
    fun acceptEula(activity: MainActivity) = clickEula(activity, DialogInterface.BUTTON_POSITIVE)

    fun declineEula(activity: MainActivity) = clickEula(activity, DialogInterface.BUTTON_NEGATIVE)
}
