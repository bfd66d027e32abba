package com.oracle.obi

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.oracle.obi.AppTestSupport.acceptEula
import com.oracle.obi.AppTestSupport.await
import com.oracle.obi.AppTestSupport.connect
import com.oracle.obi.AppTestSupport.find
import com.oracle.obi.AppTestSupport.launch
import com.oracle.obi.AppTestSupport.logIn
import com.oracle.obi.AppTestSupport.seen
import com.oracle.obi.AppTestSupport.typeCredentials
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.shadows.DeviceRestrictionsManagerShadow
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.ui.RecentFragment
import com.oracle.obi.ui.account.AccountFragment
import com.oracle.obi.ui.account.ConnectionsFragment
import com.oracle.obi.ui.account.DashboardChooserFragment
import com.oracle.obi.ui.connections.AdvancedServerConfSettingsFragment
import com.oracle.obi.ui.connections.ConnectShareFragment
import com.oracle.obi.ui.connections.EditConfigurationFragment
import com.oracle.obi.ui.detail.ReportDetailActivity
import com.oracle.obi.ui.login.LoginHostFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/**
 * Server settings, shared connection links and the account sheet, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {

    /**
     * One server serves every test in the class, so it must be running before any test reads port.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    /**
     * Re-read on each access. The !! throws if the server was never started or has been stopped.
     */
    private val port get() = AppTestSupport.server!!.port()
    private val host get() = "http://127.0.0.1:$port"

    /**
     * Launches the activity and accepts the EULA. The share-link tests launch with their own
     * intent and accept the EULA themselves.
     */
    private fun start(): MainActivity = launch().get().also { acceptEula(it) }

    /**
     * When the root is null or lacks that id, fails with "no view <id>" instead of a
     * NullPointerException. Otherwise returns performClick's result.
     */
    private fun click(root: View?, id: Int) = checkNotNull(root?.findViewById<View>(id)) { "no view $id" }.performClick()

    /**
     * Each pair is a view id and the text to put in it, for example R.id.edit_va_path to
     * "/va/custom.jsp". A missing EditText throws at the !!.
     */
    private fun setPaths(root: View, vararg paths: Pair<Int, String>) =
        paths.forEach { (id, text) -> root.findViewById<EditText>(id)!!.setText(text) }

    /**
     * Opens the account sheet through the options menu and waits until its dialog shows. Returns
     * the dialog window's decor view, which is where the sheet's buttons are found.
     */
    private fun openAccount(activity: MainActivity): View {
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_account))
        await("the account sheet") { find<AccountFragment>(activity)?.dialog?.isShowing == true }
        return find<AccountFragment>(activity)!!.dialog!!.window!!.decorView
    }

    /**
     * Returns the view's visible rectangle in window coordinates. Fails when getGlobalVisibleRect
     * reports that no part of the view is visible.
     */
    private fun onScreen(v: View) = Rect().also { check(v.getGlobalVisibleRect(it)) { "$v not on screen" } }

    /** The saved connections' rows once shown: each in full, clear of the add button, so it can be tapped. */
    private fun connectionRows(activity: MainActivity): List<View> {
        // A lambda, so each call looks the fragment up again rather than holding a view captured
        // before the fragment was attached.
        val dialog = { find<ConnectionsFragment>(activity)?.view }
        // Waiting for the first row also guarantees the returned list holds at least one row.
        await("the connections") { seen(dialog()?.findViewById<RecyclerView>(R.id.rv_connections)?.getChildAt(0)) }
        val list = dialog()!!.findViewById<RecyclerView>(R.id.rv_connections)
        val add = onScreen(dialog()!!.findViewById(R.id.fab_add))
        return (0 until list.childCount).map { list.getChildAt(it) }.onEach {
            val row = onScreen(it)
            // A row passes only if its visible part has the view's full width and height and does
            // not overlap the floating add button. A row that is clipped or covered fails here,
            // before any tap.
            assertTrue(row.width() == it.width && row.height() == it.height && !Rect.intersects(row, add))
        }
    }

    /**
     * Paths typed into the login screen's settings sheet before connecting must reach both the
     * default configuration and the saved row for this port.
     */
    @Test
    fun serverSettingsFromTheLoginScreenAreUsedByTheNextConnect() {
        val activity = start()
        await("the login screen") { find<LoginHostFragment>(activity)?.view != null }
        activity.findViewById<EditText>(R.id.host_edit_text)!!.setText(host)
        click(activity.window.decorView, R.id.loginUrlSettings)
        await("the settings sheet") { find<AdvancedServerConfSettingsFragment>(activity)?.dialog?.isShowing == true }
        val sheet = find<AdvancedServerConfSettingsFragment>(activity)!!.dialog!!.window!!.decorView
        setPaths(sheet, R.id.edit_analytics_path to "/analytics/saw.dll", R.id.edit_publisher_path to "/xmlpserver",
            R.id.edit_mad_path to "/mobile/viewer.jsp", R.id.edit_va_path to "/va/custom.jsp")
        click(sheet, R.id.button_save)
        logIn(activity, host, "bob", "bob-pass")
        assertEquals("/va/custom.jsp", activity.serverManager.defaultConfig!!.vaPath)
        // single fails if no saved configuration has this port, or if more than one does.
        assertEquals("/va/custom.jsp", activity.serverManager.getAllDbConfiguration().single { it.port == port }.vaPath)
    }

    /**
     * Edits the one saved connection: its edit screen has two pager pages, a blank path is
     * refused, and a valid path is saved and used at the next connect.
     */
    @Test
    fun aSavedConnectionIsEditedOnItsTwoTabsAndUsedByTheNextConnect() {
        val activity = start()
        logIn(activity, host, "bob", "bob-pass")
        click(openAccount(activity), R.id.button_connections)
        connectionRows(activity).single().performClick()
        await("the edit screen") { find<EditConfigurationFragment>(activity)?.isResumed == true }
        val edit = find<EditConfigurationFragment>(activity)!!.view!!
        assertEquals(2, edit.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
        // Only the part after "://" is compared. A value without a scheme is compared whole, since
        // substringAfter then returns the full string.
        assertEquals("127.0.0.1", edit.findViewById<EditText>(R.id.basic_edit_host).text.toString().substringAfter("://"))
        edit.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        // Lets the pager build page 1 so its path field can be found.
        AppTestSupport.idle()
        val vaPath = edit.findViewById<EditText>(R.id.edit_va_path)
        // A single space counts as empty. Saving sets the empty_field error and leaves the edit
        // screen resumed.
        vaPath.setText(" ")
        click(edit.findViewById(R.id.bottom_navigation), R.id.button_save)
        AppTestSupport.idle()
        assertEquals(activity.getString(R.string.empty_field), vaPath.error)
        assertTrue(find<EditConfigurationFragment>(activity)!!.isResumed)
        vaPath.setText("/va/edited.jsp")
        click(edit.findViewById(R.id.bottom_navigation), R.id.button_save)
        // Waits for both conditions: the login screen is resumed again and the edit fragment has
        // left the activity.
        await("the login screen") { find<LoginHostFragment>(activity)?.isResumed == true && find<EditConfigurationFragment>(activity) == null }
        click(activity.window.decorView, R.id.button_connect)
        typeCredentials(activity, "bob", "bob-pass")
        await("the pager") { find<RecentFragment>(activity)?.isResumed == true }
        assertEquals("/va/edited.jsp", activity.serverManager.getAllDbConfiguration().single { it.port == port }.vaPath)
    }

    /**
     * A share URL built for this server must open the share dialog on launch. Once credentials are
     * typed, that server must become the default connection with a valid session.
     */
    @Test
    fun aSharedConnectionLinkOpensTheShareDialogAndLogsIn() {
        val link = UrlBuilder.buildConnectionShareUrl(ServerConfiguration().apply {
            // Inside apply, a bare port would be the configuration's own property, so the
            // qualified name reads the test's server port.
            host = "127.0.0.1"; port = this@AccountJobsTest.port; username = "bob"; nickname = "shared"
        })!!
        // The link is passed as the assertion message, so a failure shows the URL that was built.
        assertTrue(link, link.contains("/obi/shared?connShareParams="))
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        val activity = launch(intent).get().also { acceptEula(it) }
        await("the share dialog") { find<ConnectShareFragment>(activity) != null }
        typeCredentials(activity, "bob", "bob-pass")
        await("the pager") { find<RecentFragment>(activity)?.isResumed == true }
        assertEquals(port, activity.serverManager.defaultConfig!!.port)
        assertTrue(activity.loginViewModel.isSessionValid())
    }

    /**
     * Builds the same VIEW intent as the share-link test for any port. The nickname "shared" is
     * the name the unreachable-server message later shows.
     */
    private fun shareIntent(port: Int) = Intent(Intent.ACTION_VIEW, Uri.parse(UrlBuilder.buildConnectionShareUrl(
        ServerConfiguration().apply { host = "127.0.0.1"; this.port = port; username = "bob"; nickname = "shared" })))
        .setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)

    /**
     * Collects, depth-first, the text of every shown TextView under v. Hidden TextViews and other
     * leaves add nothing.
     */
    private fun texts(v: View): List<String> = if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.takeIf { it.isShown }?.text?.toString())

    /**
     * A link to the server already connected only shows the shared-connection note. A link to port
     * 1 leaves the share dialog offering Retry, and the current default connection is kept.
     */
    @Test
    fun aLinkToTheConnectedServerIsNotedAndOneToAnUnreachableServerOffersRetry() {
        // As on a device, the activity pauses for a new intent and resumes with it.
        val controller = launch()
        val activity = controller.get().also { acceptEula(it) }
        logIn(activity, host, "bob", "bob-pass")
        val connected = activity.serverManager.defaultConfig
        controller.pause().newIntent(shareIntent(port)).resume()
        await("the note") { activity.getString(R.string.main_shared_connection) in texts(activity.window.decorView) }
        // The share dialog may exist, but it must not be showing.
        assertEquals(null, find<ConnectShareFragment>(activity)?.dialog?.takeIf { it.isShowing })
        controller.pause().newIntent(shareIntent(1)).resume()
        await("the share dialog's Retry") {
            find<ConnectShareFragment>(activity)?.view?.findViewById<View>(R.id.button_retry)?.visibility == View.VISIBLE }
        val dialog = find<ConnectShareFragment>(activity)!!.view!!
        // main_reachable_error is formatted with the link's nickname, "shared".
        assertEquals(activity.getString(R.string.main_reachable_error, "shared"), dialog.findViewById<TextView>(R.id.text_loading).text.toString())
        assertEquals(connected, activity.serverManager.defaultConfig)
    }

    /**
     * With one saved connection, the row's share button starts a chooser. Its delete button
     * removes the connection, ending on the login screen with nothing saved and no default.
     */
    @Test
    fun theAccountSheetListsSharesAndDeletesSavedConnections() {
        val activity = start()
        logIn(activity, host, "bob", "bob-pass")
        click(openAccount(activity), R.id.button_connections)
        val row = connectionRows(activity).single()
        val saved = activity.serverManager.getAllDbConfiguration().single()
        click(row, R.id.button_share)
        val chooser = shadowOf(activity).nextStartedActivity
        // The chooser wraps the share intent in EXTRA_INTENT. Its text must equal the URL built
        // from the saved configuration.
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(UrlBuilder.buildConnectionShareUrl(saved), shared.getStringExtra(Intent.EXTRA_TEXT))
        click(row, R.id.button_delete)
        await("the login screen") { find<LoginHostFragment>(activity)?.isResumed == true }
        assertTrue(activity.serverManager.getAllDbConfiguration().isEmpty())
        assertEquals(null, activity.serverManager.defaultConfig)
    }

    /**
     * The sheet shows the username, opens the first dashboard in the report screen, shows the EULA
     * dialog with only Cancel and OK, and logs out.
     */
    @Test
    fun theAccountSheetChoosesADashboardShowsTheEulaAndDisconnects() {
        val activity = start()
        logIn(activity, host, "bob", "bob-pass")
        val sheet = openAccount(activity)
        val user = sheet.findViewById<TextView>(R.id.text_username)
        assertTrue(seen(user) && user.text.toString() == "bob")
        click(sheet, R.id.button_dashboard)
        val list = { find<DashboardChooserFragment>(activity)?.view?.findViewById<RecyclerView>(R.id.recycler_dashboards) }
        await("the dashboards") { seen(list()?.getChildAt(0)) }
        val row = list()!!.getChildAt(0)
        // Only the width is checked, so a row cut off at the bottom still passes.
        assertTrue(onScreen(row).width() == row.width)
        row.performClick()
        assertEquals(ReportDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The tapped row's name becomes the caption of the application's current report.
        assertEquals(row.findViewById<TextView>(R.id.text_name).text.toString(), (activity.application as ObiApplication).currentReport!!.caption)
        click(openAccount(activity), R.id.button_eula)
        await("the EULA") { AppTestSupport.eula(activity) != null }
        // The dialog must show these two texts and nothing else visible. The shown texts are
        // sorted before the comparison.
        assertEquals(listOf(android.R.string.cancel, android.R.string.ok).map(activity::getString), texts(AppTestSupport.eula(activity)!!.dialog!!.window!!.decorView).sorted())
        AppTestSupport.acceptEula(activity)
        click(openAccount(activity), R.id.button_logout)
        await("the login screen") { find<LoginHostFragment>(activity)?.isResumed == true }
        // Logging out leaves no default configuration.
        assertEquals(null, activity.serverManager.defaultConfig)
    }
}

/**
 * Servers and paths pushed as managed configuration, set before the application starts.
 */
@RunWith(RobolectricTestRunner::class)
class ManagedConfigurationJobTest {

    /**
     * Runs before any test launches the activity, so the restrictions are already in place when
     * the app reads them.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() {
            val server = AppTestSupport.startServer()
            // configuration_list carries one server (host, this server's port and credentials).
            // advanced_configuration_list carries the four paths.
            DeviceRestrictionsManagerShadow().setApplicationRestrictions(Bundle().apply {
                putParcelableArray("configuration_list", arrayOf(Bundle().apply {
                    putString("host", "127.0.0.1"); putInt("port", server.port())
                    putString("username", "bob"); putString("password", "bob-pass")
                }))
                putParcelableArray("advanced_configuration_list", arrayOf(Bundle().apply {
                    putString("analytics_path", "/analytics/saw.dll"); putString("publisher_path", "/xmlpserver")
                    putString("mad_path", "/mobile/viewer.jsp"); putString("va_path", "/va/managed.jsp")
                }))
            })
        }
        @AfterClass @JvmStatic fun stop() = AppTestSupport.stopServer()
    }

    /**
     * No login screen is driven. The pager must resume from the restrictions alone, with the
     * managed port, the managed va path and a valid session.
     */
    @Test
    fun theRestrictedServerAndPathsAreUsedAtStart() {
        val activity = launch().get().also { acceptEula(it) }
        await("the pager") { find<RecentFragment>(activity)?.isResumed == true }
        val config = activity.serverManager.defaultConfig!!
        assertEquals(AppTestSupport.server!!.port(), config.port)
        assertEquals("/va/managed.jsp", config.vaPath)
        assertTrue(activity.loginViewModel.isSessionValid())
    }
}
