/*
 * Drives the report detail screen end to end against the shared test server through
 * AppTestSupport. It covers opening each catalog type, the dashboard pages menu, toolbar actions,
 * casting, action links, link routing and the favorite state read from page metadata. ReportScreen
 * helpers log in, list folders and open items. Its play() answers the WebView's script calls
 * through a lambda from script to reply, and returns a handle whose asked list records each script
 * run; tests set its done flag at the end. Cookies, downloads and WebView scripts run under the
 * shadows named in @Config, so loaded URLs can be fetched again with the WebView's cookies and
 * download requests inspected through Robolectric's DownloadManager shadow.
 */
package com.oracle.obi.ui.detail

import android.app.DownloadManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.ListView
import android.widget.TextView
import androidx.mediarouter.app.MediaRouteChooserDialogFragment
import com.oracle.obi.AppTestSupport
import com.oracle.obi.R
import com.oracle.obi.AppTestSupport.idle
import com.oracle.obi.AppTestSupport.waitUntil
import com.oracle.obi.common.utils.ObiJsCommandConstants
import com.oracle.obi.ui.cast.MirroringFrameLayout
import com.oracle.obi.ui.cast.PresentationService
import com.oracle.obi.ui.detail.ReportScreen.all
import com.oracle.obi.ui.detail.ReportScreen.app
import com.oracle.obi.ui.detail.ReportScreen.breadcrumb
import com.oracle.obi.ui.detail.ReportScreen.event
import com.oracle.obi.ui.detail.ReportScreen.list
import com.oracle.obi.ui.detail.ReportScreen.login
import com.oracle.obi.ui.detail.ReportScreen.navigate
import com.oracle.obi.ui.detail.ReportScreen.open
import com.oracle.obi.ui.detail.ReportScreen.play
import java.net.HttpURLConnection
import java.net.URL
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/** The report screen against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceCookieManagerShadow::class, DeviceDownloadManagerShadow::class, ScriptWebViewShadow::class])
class ReportDetailTest {

    /**
     * AppTestSupport starts one server before the first test and stops it after the last; the
     * server getter's !! throws if it is read outside that window.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { AppTestSupport.stopServer() }
    }

    private val server get() = AppTestSupport.server!!

    /**
     * JSON for one catalog item in page metadata, with the type fixed at 1.
     */
    private fun item(caption: String, signature: String, path: String) =
        """{"caption":"$caption","signature":"$signature","path":"$path","type":1}"""

    /**
     * Page metadata for the two-page Sales Overview dashboard, where current picks the current
     * page: 0 makes Summary current and 1 Products, which the page-switch test sees as titles
     * "Sales Overview - Summary" and then "Sales Overview - Products".
     */
    private fun dashboardPages(current: Int) = """{"currentPageIndex":$current,"currentSubPageIndex":0,
        "itemInfo":${item("Sales Overview", "dashboardfolder1", "/shared/Sales/_portal/Sales Overview")},
        "pages":[{"id":"p1","name":"Summary","caption":"Summary","itemInfo":${item("Summary", "dashboardpageitem1", "/shared/Sales/_portal/Sales Overview/Summary")}},
                 {"id":"p2","name":"Products","caption":"Products","itemInfo":${item("Products", "dashboardpageitem1", "/shared/Sales/_portal/Sales Overview/Products")}}]}"""

    /** The server's answer to a GET of url with the WebView's cookies for it. */
    private fun fetch(url: String): Pair<Int, String> {
        // Reading responseCode sends the request; codes of 400 and above read errorStream so a
        // failing page's body is still returned, and a missing stream gives "".
        val c = URL(url).openConnection() as HttpURLConnection
        CookieManager.getInstance().getCookie(url)?.let { c.setRequestProperty("Cookie", it) }
        return c.responseCode to ((if (c.responseCode < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText() ?: "")
    }

    /**
     * Robolectric's shadow of the app's DownloadManager, through which tests look up the request
     * behind a view model's downloadId.
     */
    private fun downloads() = shadowOf(app.getSystemService(DownloadManager::class.java))

    @Test
    fun opensEachTypeFromTheListWithItsUrlHeaderAndCookies() {
        // Items from three levels are merged so that an analysis, a KPI, a dashboard and a
        // dashboard page can each be found by caption.
        val vm = login()
        val items = list(vm, "/shared/Sales") + list(vm, "/shared/Sales/_portal") +
            list(vm, "/shared/Sales/_portal/Sales Overview")
        // Each caption pairs with the saw.dll command its URL must start with: Go for an analysis,
        // PortalGo for the KPI, and PortalPages for both the dashboard and a page inside it.
        for ((caption, command) in listOf("Revenue by Region" to "Go", "Revenue KPI" to "PortalGo",
                "Sales Overview" to "PortalPages", "Products" to "PortalPages")) {
            val activity = open(items.first { it.caption == caption })
            val web = shadowOf(activity.reportDetailFragment.binding.webView)
            assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.startsWith(server.baseUrl() + "analytics/saw.dll?$command&"))
            // Every load must also carry the X-OBIPS-AJAX header with value "1".
            assertEquals("1", web.lastAdditionalHttpHeaders["X-OBIPS-AJAX"])
            // the session cookie reaches the WebView, and the server serves the page by it
            val (code, body) = fetch(web.lastLoadedUrl)
            assertEquals(200, code)
            assertTrue(body.contains(caption))
        }
        // a briefing book goes to a download with the session cookie, once the user allows storage
        val book = open(items.first { it.caption == "Quarterly Book" })
        ReportScreen.allowRequested(book)
        // downloadId must already be set once storage is allowed, or the !! throws.
        var request = downloads().getRequest(book.viewModel.downloadId!!)
        assertTrue(shadowOf(request).uri.toString().contains("saw.dll?DownloadBriefbook&"))
        assertTrue(shadowOf(request).requestHeaders.first { it.first == "Cookie" }.second.contains("ORA_BIPS_NQID="))
        // a publisher report: the server's templates, then the default template's PDF
        val publisher = open(items.first { it.caption == "Invoices" })
        // The publisher download starts only after the templates arrive, so the test waits for
        // downloadId instead of reading it at once.
        assertTrue(waitUntil { publisher.viewModel.downloadId != null })
        request = downloads().getRequest(publisher.viewModel.downloadId!!)
        // The PDF URL names the default template Detail, the language and locale, online mode and
        // pdf output.
        assertEquals(server.baseUrl() + "xmlpserver/Sales/Invoices.xdo?_xt=Detail&_xlang=en&_xl=en_US&_xmc=online&_xpt=1&_xf=pdf",
            shadowOf(request).uri.toString())
        // The publisher's templates fill the same menu list that dashboard pages use.
        assertEquals(listOf("Detail", "Summary"), publisher.reportDetailFragment.dashboardMenuItems.map { it.name })
    }

    @Test
    fun dashboardPageMetadataFillsThePagesMenuAndChoosingAPageSwitchesIt() {
        val vm = login()
        val dashboard = list(vm, "/shared/Sales/_portal").first { it.caption == "Sales Overview" }
        val activity = open(dashboard)
        // play's lambda reads current each time page metadata is asked for, so changing it later
        // changes the next answer without a new play().
        var current = 0
        // Page metadata comes from dashboardPages, prompt metadata is an empty list, and any other
        // script gets "ok".
        val page = play(activity) { e ->
            when {
                e == ObiJsCommandConstants.GET_PAGE_METADATA -> dashboardPages(current)
                e == ObiJsCommandConstants.GET_PROMPT_METADATA -> "[]"
                else -> "ok"
            }
        }
        // A pageOnload event is what makes the screen ask the page for its metadata.
        event(activity, "pageOnload")
        val fragment = activity.reportDetailFragment
        // Both conditions are awaited, the menu holding two pages and prompt metadata having been
        // asked for; on failure the message shows the scripts asked and the last URL loaded.
        assertTrue(page.asked.toString() + shadowOf(fragment.binding.webView).lastLoadedUrl, waitUntil { fragment.dashboardMenuItems.size == 2 && page.asked.contains(ObiJsCommandConstants.GET_PROMPT_METADATA) })
        // With more than one page the title spinner button shows; for a single report's page it
        // stays gone.
        assertEquals(View.VISIBLE, activity.binding.buttonSpinner.visibility)
        assertEquals("Sales Overview - Summary", activity.binding.textTitle.text.toString())
        assertEquals(listOf("Sales Overview - Summary"), breadcrumb(activity))
        // the pages menu from the title; choosing "Products" switches the page in the loaded dashboard
        activity.getToolbarTextView().performClick()
        // Clicking the title opens a popup, which is found as the app's latest popup window.
        val menu = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        val products = ArrayList<View>().also { menu.findViewsWithText(it, "Products", View.FIND_VIEWS_WITH_TEXT) }.first()
        products.performClick()
        idle()
        // Choosing a page runs the page-select script inside the loaded dashboard.
        assertTrue(page.asked.toString(), page.asked.contains("saw.dashboard.pageTabSelectHandlerForMobile('Products', 'true')"))
        assertEquals("Sales Overview - Products", activity.binding.textTitle.text.toString())
        // The history keeps one entry whose URL now names page=Products, so switching pages does
        // not push a new entry.
        assertEquals(listOf(server.baseUrl() + "analytics/saw.dll?PortalPages&portalPath=/shared/Sales/_portal/Sales+Overview&optimized=true&page=Products"),
            vm.let { activity.viewModel.urlStack.urlStack.map { it.url } })
        // the page loads the chosen page and tells so
        current = 1
        event(activity, "pageOnload")
        assertTrue(waitUntil { breadcrumb(activity) == listOf("Sales Overview - Products") })
        assertEquals("Sales Overview - Products", activity.binding.textTitle.text.toString())
        // with no page behind it, back closes the screen
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        page.done = true
    }

    @Test
    fun toolbarFavoriteRefreshLayoutFullScreenPinAndShare() {
        val vm = login()
        val report = list(vm, "/shared/Sales").first { it.caption == "Revenue by Region" }
        // Everything from the favorite action through to sharing runs on this one open report
        // screen.
        val a = open(report)
        val page = play(a) { "ok" }
        val menu = shadowOf(a)
        // favorite: the server's catalog lists it as a favorite afterwards
        assertTrue(menu.clickMenuItem(R.id.action_favorite))
        // The favorite update is asynchronous; its end shows as the menu title switching to the
        // remove text.
        assertTrue(waitUntil { a.favoriteItem.title == a.getString(R.string.action_favoirte_remove) })
        // Listing the folder again from the server confirms the favorite there, not only in the
        // menu.
        assertTrue(list(vm, "/shared/Sales").first { it.caption == "Revenue by Region" }.isFavorite())
        // refresh: the page refreshes itself through its script
        menu.clickMenuItem(R.id.action_refresh)
        // Refresh is done by a script run in the page, so the test waits until that script has
        // been asked.
        assertTrue(waitUntil { page.asked.contains("obips.mobile.refreshForMobile('6', '1')") })
        // desktop layout: the report reloads unoptimized, and back to mobile
        val web = shadowOf(a.reportDetailFragment.binding.webView)
        // The desktop action toggles: once reloads with optimized=false and checks the item, again
        // reloads with optimized=true and unchecks it.
        menu.clickMenuItem(R.id.action_desktop)
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.contains("optimized=false") && a.desktopItem.isChecked)
        menu.clickMenuItem(R.id.action_desktop)
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.contains("optimized=true") && !a.desktopItem.isChecked)
        // full screen: saved, and the toolbar hides
        menu.clickMenuItem(R.id.action_full_screen)
        // Idling runs the posted UI work before the saved preference and the toolbar's visibility
        // are checked.
        idle()
        assertTrue(a.obiPrefs.isFullScreenLastStatus())
        assertEquals(View.GONE, a.binding.toolbarSpinner.visibility)
        // add to home screen: a pinned shortcut that opens the report's link in the app
        menu.clickMenuItem(R.id.action_home_icon)
        // single() requires exactly one pinned shortcut, the one this action created.
        val pinned = app.getSystemService(ShortcutManager::class.java).pinnedShortcuts.single()
        assertEquals("Revenue by Region", pinned.shortLabel)
        assertEquals(Intent.ACTION_VIEW, pinned.intent!!.action)
        // share the URL, then the screen's image
        menu.clickMenuItem(R.id.action_share_url)
        // Sharing starts a chooser whose EXTRA_INTENT holds the actual send intent carrying the
        // report URL as text.
        val url = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(url.getStringExtra(Intent.EXTRA_TEXT)!!.contains("saw.dll?Go&"))
        menu.clickMenuItem(R.id.action_share_image)
        ReportScreen.allowRequested(a)
        // The image is shared only after storage is allowed and the capture finishes, so the test
        // waits with peek, which leaves the intent in place, and then takes it with
        // nextStartedActivity.
        assertTrue(waitUntil { shadowOf(a).peekNextStartedActivity() != null })
        val image = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/jpeg", image.type)
        assertTrue(image.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) != null)
        page.done = true
    }

    @Test
    fun aCastDeviceChosenWithTheCastButtonMirrorsTheReportKeptAtItsSize() {
        val a = open(list(login(), "/shared/Sales").first { it.caption == "Revenue by Region" })
        val web = a.reportDetailFragment.binding.webView
        // The WebView's size is recorded before casting so it can be compared after the view moves
        // into the mirroring layout.
        val size = web.width to web.height
        assertTrue("$size", web.isShown && web.width > 0 && web.height > 0)
        ReportScreen.castDevice("Living Room TV")
        // the device collects garbage whenever it likes; here, before the user picks a device
        WeakReference(Any()).let { while (it.get() != null) System.gc() }
        val button = a.binding.mediaRouteButton
        assertTrue(button.isShown && button.width > 0)
        // the button's chooser lists the cast device; choosing it starts the presentation service
        button.performClick()
        AppTestSupport.idleFor(500)
        // Exactly one chooser dialog fragment must be showing; its dialog's window holds the route
        // list.
        val chooser = a.supportFragmentManager.fragments.filterIsInstance<MediaRouteChooserDialogFragment>().single().dialog!!
        val routes = chooser.window!!.decorView.all(ListView::class.java).single()
        // The row is found by any TextView with the device's name, and single() fails if none or
        // several rows match.
        val row = (0 until routes.childCount).map { routes.getChildAt(it) }.single { r -> r.all(TextView::class.java).any { it.text == "Living Room TV" } }
        routes.performItemClick(row, routes.getPositionForView(row), 0)
        // The service start is asynchronous, so the test waits with peek and then takes the intent
        // to check its class.
        assertTrue(waitUntil { shadowOf(app).peekNextStartedService() != null })
        assertEquals(PresentationService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // the service mirrors the report, which stays shown at its size
        assertTrue(web.parent is MirroringFrameLayout)
        idle()
        assertTrue(web.isShown)
        assertEquals(size, web.width to web.height)
    }

    @Test
    fun anActionLinkLoadsTheLinkedPageInsideTheScreenAndBackReturns() {
        val a = open(list(login(), "/shared/Sales").first { it.caption == "Revenue by Region" })
        // For event 7's getEventContext the page answers with a navigate action (a GET of Top
        // Products with query Action=Navigate&P0=1 in _self); every other script gets "ok".
        val page = play(a) { e ->
            if (e.startsWith("obips.mobile.getEventContext('7'")) """{"method":"GET","url":"/saw.dll?Go&path=/shared/Sales/Top%20Products",
                "queryString":"Action=Navigate&P0=1","targetWindow":"_self"}""" else "ok"
        }
        val web = shadowOf(a.reportDetailFragment.binding.webView)
        val first = web.lastLoadedUrl
        // navigate gives true for this obips event URL, for external links and for PDF links, and
        // false for a plain page on the server.
        assertTrue(navigate(a, "obips://e/7/pageLaunch"))
        assertTrue(waitUntil { a.viewModel.urlStack.size() == 2 })
        val linked = web.lastLoadedUrl
        // The linked URL joins the server's analytics base, the event's saw.dll path, "&" and its
        // query string, then adds an scid parameter, so it starts
        // saw.dll?Go&path=/shared/Sales/Top%20Products&Action=Navigate&P0=1&scid=.
        assertTrue(linked, linked.startsWith(server.baseUrl() + "analytics/saw.dll?Go&path=/shared/Sales/Top%20Products&Action=Navigate&P0=1&scid="))
        val (code, body) = fetch(linked)
        assertTrue(code == 200 && body.contains("Top Products"))
        assertEquals(2, breadcrumb(a).size)
        // back walks the history to the report
        a.onBackPressed()
        assertEquals(first, web.lastLoadedUrl)
        assertEquals(listOf(first), a.viewModel.urlStack.urlStack.map { it.url })
        assertTrue(!a.isFinishing)
        page.done = true
    }

    @Test
    fun linksOnTheServerLoadInsidePdfLinksDownloadOthersGoOut() {
        val a = open(list(login(), "/shared/Sales").first { it.caption == "Revenue by Region" })
        // A page on the server gives false and starts no activity.
        assertTrue(!navigate(a, server.baseUrl() + "analytics/saw.dll?Go&path=/shared/Sales/Top%20Products"))
        assertEquals(null, shadowOf(a).nextStartedActivity)
        // An outside link gives true and is handed to an ACTION_VIEW activity with the same URL.
        assertTrue(navigate(a, "https://elsewhere.example/page"))
        val out = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, out.action)
        assertEquals("https://elsewhere.example/page", out.dataString)
        // so does one that names the server's host in its query
        assertTrue(navigate(a, "https://elsewhere.example/search?q=127.0.0.1"))
        assertEquals("https://elsewhere.example/search?q=127.0.0.1", shadowOf(a).nextStartedActivity.dataString)
        // a PDF link is downloaded, once the user allows storage
        val pdf = server.baseUrl() + "analytics/files/Summary.pdf"
        // A PDF link on the server gives true and turns into a download of that exact URL.
        assertTrue(navigate(a, pdf))
        ReportScreen.allowRequested(a)
        assertEquals(pdf, ReportScreen.request(a).uri.toString())
    }

    @Test
    fun aSingleReportsPageLoadShowsItsFavoriteState() {
        val report = list(login(), "/shared/Sales").first { it.caption == "Revenue by Region" }
        val a = open(report)
        // Item info with isFavorite true; the page metadata below lists this one report as its
        // only page.
        val info = """{"caption":"${report.caption}","signature":"${report.signature}","path":"${report.path}","isFavorite":true}"""
        // Page metadata is answered from info, and any other script gets "[]".
        val page = play(a) { e -> if (e == ObiJsCommandConstants.GET_PAGE_METADATA) """{"currentPageIndex":0,"itemInfo":$info,"pages":[{"id":"p1","name":"p1","caption":"${report.caption}","itemInfo":$info}]}""" else "[]" }
        event(a, "pageOnload")
        // The favorite menu title turns to the remove text from page metadata alone, with no
        // favorite action by the user.
        assertTrue(waitUntil { a.favoriteItem.title == a.getString(R.string.action_favoirte_remove) })
        // A single page leaves the title spinner button hidden, unlike the two-page dashboard.
        assertEquals(View.GONE, a.binding.buttonSpinner.visibility)
        page.done = true
    }
}
