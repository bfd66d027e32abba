package com.oracle.obi

import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.LayerDrawable
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.ui.RecentFragment
import com.oracle.obi.ui.account.AccountFragment
import com.oracle.obi.ui.alert.AlertFragment
import com.oracle.obi.ui.login.LoginDialogFragment
import com.oracle.obi.ui.login.LoginHostFragment
import com.oracle.obi.utils.BadgeDrawable
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.time.Duration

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
    fun waitUntil(timeoutMs: Long = 30_000, cond: () -> Boolean): Boolean {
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

    /** Idles the main looper with its clock moved on by ms, so the screens' fades and delays run. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Like waitUntil, with the clock moving on (fades, delayed posts); fails with what it waited for. */
    fun await(what: String, timeoutMs: Long = 30_000, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            idleFor(50)
            Thread.sleep(10)
        }
    }

    /** The texts the view showed on drawn frames (seen: shown, with a size, not faded out), in order. */
    fun textsOnScreen(view: TextView): List<String> = mutableListOf<String>().also { shown ->
        view.viewTreeObserver.addOnPreDrawListener {
            if (seen(view) && shown.lastOrNull() != view.text.toString()) shown += view.text.toString()
            true
        }
    }

    /** A view as a user sees it: shown, laid out with a size, not faded out. */
    fun seen(v: View?) = v != null && v.isShown && v.width > 0 && v.height > 0 && v.alpha > 0f

    /** Every fragment of the activity, child fragments (dialogs shown by fragments) included. */
    fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    inline fun <reified T : Fragment> find(activity: MainActivity): T? =
        fragments(activity.supportFragmentManager).filterIsInstance<T>().firstOrNull()

    /** The count the toolbar's alerts badge shows. */
    fun badge(activity: MainActivity): String {
        val icon = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_alarms).icon as LayerDrawable
        val badge = icon.findDrawableByLayerId(R.id.ic_badge) as BadgeDrawable
        return BadgeDrawable::class.java.getDeclaredField("mCount").apply { isAccessible = true }.get(badge) as String
    }

    /** Opens the alerts screen from the toolbar and waits for its list. */
    fun openAlerts(activity: MainActivity): RecyclerView {
        shadowOf(activity).clickMenuItem(R.id.action_alarms)
        await("the alerts screen") { find<AlertFragment>(activity)?.isResumed == true }
        val fragment = find<AlertFragment>(activity)!!
        await("the alert list") { !fragment.binding.swipeRefresh.isRefreshing }
        return fragment.binding.catalogList
    }

    /** The login screen's credential dialog while it shows, or null. */
    fun loginDialog(activity: MainActivity) = find<LoginDialogFragment>(activity)?.dialog?.takeIf { it.isShowing }

    /** Types host on the login screen and taps Connect. */
    fun connect(activity: MainActivity, host: String) {
        await("the login screen") { find<LoginHostFragment>(activity)?.view != null }
        activity.findViewById<EditText>(R.id.host_edit_text)!!.setText(host)
        activity.findViewById<View>(R.id.button_connect)!!.performClick()
    }

    /** Fills the credential dialog and taps its login button. */
    fun typeCredentials(activity: MainActivity, user: String, password: String, savePassword: Boolean = false) {
        await("the login dialog") { loginDialog(activity) != null }
        val dialog = loginDialog(activity)!!
        dialog.findViewById<EditText>(R.id.dialog_username_edit)!!.setText(user)
        dialog.findViewById<EditText>(R.id.dialog_password_edit)!!.setText(password)
        dialog.findViewById<CheckBox>(R.id.save_password)!!.isChecked = savePassword
        dialog.findViewById<View>(R.id.button_login)!!.performClick()
    }

    /**
     * Logs in through the login screen as a user does (after the EULA): the host typed, Connect,
     * the credential dialog filled; returns once the pager shows Recents. host defaults to the
     * stand-in server.
     */
    fun logIn(activity: MainActivity, host: String = server!!.baseUrl().trimEnd('/'), user: String = "alice",
              password: String = "alice-pass", savePassword: Boolean = false) {
        connect(activity, host)
        typeCredentials(activity, user, password, savePassword)
        await("the pager after logging in") { find<RecentFragment>(activity)?.isResumed == true && loginDialog(activity) == null }
    }
}
