package com.oracle.obi.lists

import androidx.recyclerview.widget.RecyclerView
import com.oracle.obi.AppTestSupport
import com.oracle.obi.AppTestSupport.acceptEula
import com.oracle.obi.AppTestSupport.launch
import com.oracle.obi.AppTestSupport.waitUntil
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.ui.BaseCatalogFragment
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.ui.RecentFragment
import android.net.ConnectivityManager
import android.widget.TextView
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.graphics.drawable.ColorDrawable
import androidx.core.graphics.ColorUtils
import com.oracle.obi.adapters.CatalogFolderAndItemAdapter
import com.oracle.obi.ui.detail.ReportDetailActivity
import android.app.SearchManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.oracle.obi.ui.FavoriteFragment
import com.oracle.obi.ui.catalog.CatalogFragment
import org.junit.Assert.assertFalse
import org.junit.After
import com.oracle.obi.ui.dashboard.DashboardFragment
import com.oracle.obi.ui.search.SearchFragment
import org.junit.Before
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The list jobs (recents, favorites, catalog, dashboards, search) from MainActivity, logged in to the stand-in. */
@RunWith(RobolectricTestRunner::class)
class ListJobsTest {
    // a server per test: each test's application reads the demo URL afresh
    @Before fun startServer() { AppTestSupport.startServer() }
    @After fun stopServer() = AppTestSupport.stopServer()

    private val app get() = RuntimeEnvironment.getApplication() as ObiApplication

    /** Plays the report page's load as the WebView would: with the app's session cookie (the stand-in notes it as recent). */
    private fun loadPage(path: String) {
        val cookie = app.requestRepository.cookieManager.cookieStore.cookies.first { it.name == "ORA_BIPS_NQID" }
        val url = java.net.URL(AppTestSupport.server!!.baseUrl() + "analytics/saw.dll?Go&path=" + java.net.URLEncoder.encode(path, "UTF-8"))
        val connection = url.openConnection() as java.net.HttpURLConnection
        connection.setRequestProperty("Cookie", "ORA_BIPS_NQID=" + cookie.value)
        assertEquals(200, connection.responseCode)
        connection.disconnect()
    }

    private fun captions(list: RecyclerView?) =
        (list?.adapter as? CatalogFolderAndItemAdapter)?.getItems()?.map { it.caption } ?: listOf()

    /** The row showing the caption (in text_name, or text_caption for a breadcrumb). */
    private fun row(list: RecyclerView, caption: String): View {
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { v ->
            (v.findViewById<TextView?>(R.id.text_name) ?: v.findViewById<TextView?>(R.id.text_caption))?.text == caption }
    }

    /** Clicks the row (or the view id within it) showing the caption, as a user taps it. */
    private fun tap(list: RecyclerView, caption: String, id: Int = 0) {
        row(list, caption).let { if (id == 0) it else it.findViewById(id) }.performClick()
        AppTestSupport.idle()
    }

    private fun tab(activity: MainActivity, id: Int) {
        activity.findViewById<BottomNavigationView>(R.id.navigation).findViewById<View>(id).performClick()
        AppTestSupport.idle()
    }

    private fun snackbar(activity: MainActivity): Snackbar.SnackbarLayout? =
        activity.findViewById<ViewGroup>(R.id.coordinator).let { c ->
            (0 until c.childCount).map { c.getChildAt(it) }.filterIsInstance<Snackbar.SnackbarLayout>().lastOrNull() }

    /** MainActivity from the launcher, the EULA accepted and alice logged in through the login screen. */
    private fun loggedIn(): MainActivity {
        val activity = launch().get()
        acceptEula(activity)
        AppTestSupport.logIn(activity, savePassword = true)
        return activity
    }

    private inline fun <reified F : BaseCatalogFragment> list(activity: MainActivity): RecyclerView? =
        activity.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view?.findViewById(R.id.catalog_list)

    /** The list starts at the top of its tab: no empty strip above it. */
    private fun assertAtTop(list: RecyclerView) {
        val frame = list.parent as View
        assertTrue(frame.isShown && frame.height > 0)
        assertEquals(0, frame.top)
    }

    /** Text in the given colour reads clearly on the background (WCAG's 4.5:1). */
    private fun assertReadable(text: Int, background: Int) = assertTrue(ColorUtils.calculateContrast(text, background) >= 4.5)

    @Test
    fun recents() {
        val first = loggedIn()
        first.finish()
        loadPage("/shared/Sales/Top Products")
        loadPage("/shared/Operations/Shipments")
        val activity = launch().get()
        assertTrue(waitUntil { captions(list<RecentFragment>(activity)).size == 2 })
        assertEquals(listOf("Shipments", "Top Products"), captions(list<RecentFragment>(activity)))
        assertAtTop(list<RecentFragment>(activity)!!)

        // opening a row starts the report screen with that item
        tap(list<RecentFragment>(activity)!!, "Top Products")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ReportDetailActivity::class.java.name, started.component!!.className)
        assertEquals("Top Products", app.currentReport!!.caption)
        loadPage("/shared/Sales/Top Products")
        activity.supportFragmentManager.fragments.filterIsInstance<RecentFragment>()[0].onRefresh()
        assertTrue(waitUntil { captions(list<RecentFragment>(activity)).firstOrNull() == "Top Products" })

        // offline: the cached list
        AppTestSupport.stopServer()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val offline = launch().get()
        assertTrue(waitUntil { captions(list<RecentFragment>(offline)).size == 2 })
        assertEquals(listOf("Top Products", "Shipments"), captions(list<RecentFragment>(offline)))
    }

    @Test
    fun favorites() {
        loggedIn().finish()
        loadPage("/shared/Sales/Top Products")
        loadPage("/shared/Operations/Shipments")
        val activity = launch().get()
        assertTrue(waitUntil { captions(list<RecentFragment>(activity)).size == 2 })
        // the star on a recent row adds it on the server; the favorites list follows
        tap(list<RecentFragment>(activity)!!, "Top Products", R.id.button_favorite)
        assertTrue(waitUntil { captions(list<FavoriteFragment>(activity)) == listOf("Top Products") })
        // launcher shortcuts: search first, then the favorites
        val shortcuts = app.getSystemService(ShortcutManager::class.java).dynamicShortcuts
        assertEquals(setOf(app.getString(R.string.action_search), "Top Products"), shortcuts.map { it.shortLabel.toString() }.toSet())
        assertEquals(Intent.ACTION_SEARCH, shortcuts.first { it.shortLabel == app.getString(R.string.action_search) }.intent!!.action)

        // removed from the favorites tab, its snackbar offering Undo, then put back by Undo
        tab(activity, R.id.navigation_favs)
        // the add step's snackbar runs out first, as a user waits for it: Material's manager holds one
        // queued behind another only weakly, so a collection in between would drop it
        AppTestSupport.idleFor(2750)
        AppTestSupport.await("the add step's snackbar to run out") { snackbar(activity) == null }
        tap(list<FavoriteFragment>(activity)!!, "Top Products", R.id.button_favorite)
        assertAtTop(list<FavoriteFragment>(activity)!!)
        assertTrue(waitUntil { captions(list<FavoriteFragment>(activity)).isEmpty() })
        assertTrue(waitUntil { snackbar(activity)?.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.startsWith(app.getString(R.string.favorite_remove_success)) == true })
        snackbar(activity)!!.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue(waitUntil { captions(list<FavoriteFragment>(activity)) == listOf("Top Products") })
    }

    @Test
    fun catalogFolders() {
        val activity = loggedIn()
        tab(activity, R.id.navigation_catalog)
        val catalog = activity.supportFragmentManager.fragments.filterIsInstance<CatalogFragment>()[0]
        // the root folders from the login reply
        assertTrue(waitUntil { captions(list<CatalogFragment>(activity)).toSet() == setOf("Shared Folders", "My Folders") })
        tap(list<CatalogFragment>(activity)!!, "Shared Folders")
        assertTrue(waitUntil { captions(list<CatalogFragment>(activity)) == listOf("Operations", "Sales") || captions(list<CatalogFragment>(activity)) == listOf("Sales", "Operations") })
        tap(list<CatalogFragment>(activity)!!, "Sales")
        assertTrue(waitUntil { captions(list<CatalogFragment>(activity)).contains("Top Products") })
        assertEquals(3, catalog.getStack().count())
        // the breadcrumb back to Shared Folders, the back key to the root
        tap(catalog.recyclerBreadcrumb, "Shared Folders")
        assertTrue(waitUntil { captions(list<CatalogFragment>(activity)).contains("Sales") })
        assertEquals(2, catalog.getStack().count())
        activity.onBackPressed()
        assertTrue(waitUntil { captions(list<CatalogFragment>(activity)).contains("My Folders") })
        assertFalse(activity.isFinishing)
        // down again; a second tap on the tab returns to the root
        tap(list<CatalogFragment>(activity)!!, "My Folders")
        assertTrue(waitUntil { captions(list<CatalogFragment>(activity)) == listOf("Drafts") })
        tab(activity, R.id.navigation_catalog)
        assertTrue(waitUntil { captions(list<CatalogFragment>(activity)).contains("Shared Folders") })
        assertEquals(1, catalog.getStack().count())
    }

    @Test
    fun dashboards() {
        val activity = loggedIn()
        tab(activity, R.id.navigation_control_panels)
        // the server's dashboards grouped by their folder; the folder opened from the stored list
        assertTrue(waitUntil { captions(list<DashboardFragment>(activity)) == listOf("Sales") })
        tap(list<DashboardFragment>(activity)!!, "Sales")
        assertTrue(waitUntil { captions(list<DashboardFragment>(activity)) == listOf("Sales Overview") })
        tap(list<DashboardFragment>(activity)!!, "Sales Overview")
        assertEquals(ReportDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("dashboardfolder1", app.currentReport!!.signature)
    }

    @Test
    fun search() {
        val activity = loggedIn()
        activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).expandActionView()
        AppTestSupport.idle()
        // submitting searches the server and lists the reports found
        activity.searchView.setQuery("revenue", true)
        assertTrue(waitUntil { captions(list<SearchFragment>(activity)) == listOf("Revenue by Region", "Revenue KPI") })
        assertAtTop(list<SearchFragment>(activity)!!)
        // three characters suggest the earlier term; two suggest nothing
        activity.searchView.setQuery("rev", false)
        assertTrue(waitUntil { activity.searchView.suggestionsAdapter.count == 1 })
        val cursor = activity.searchView.suggestionsAdapter.getItem(0) as android.database.Cursor
        assertEquals("revenue", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)))
        // the term, the hint and the suggestion read clearly on the toolbar's search field and its list
        val field = activity.searchView.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)
        val plate = (activity.searchView.findViewById<View>(androidx.appcompat.R.id.search_plate).background as ColorDrawable).color
        assertReadable(field.currentTextColor, plate)
        assertReadable(field.currentHintTextColor, plate)
        val suggestion = activity.searchView.suggestionsAdapter.getView(0, null, FrameLayout(field.context)) as TextView
        assertEquals("revenue", suggestion.text.toString())
        assertReadable(suggestion.currentTextColor, (field.dropDownBackground as ColorDrawable).color)
        // the earlier terms' lookups (a serial AsyncTask queue) are done before the term is shortened
        var drained = false
        object : android.os.AsyncTask<Unit, Unit, Unit>() {
            override fun doInBackground(vararg p: Unit?) {}
            override fun onPostExecute(r: Unit?) { drained = true }
        }.execute()
        assertTrue(waitUntil { drained })
        activity.searchView.setQuery("re", false)
        assertTrue("suggestions " + activity.searchView.suggestionsAdapter.count, waitUntil { activity.searchView.suggestionsAdapter.count == 0 })
        // a search with no hits shows the empty view
        activity.searchView.setQuery("no such report", true)
        assertTrue(waitUntil { list<SearchFragment>(activity)!!.visibility == View.GONE })

        // a search intent does the same
        val intent = Intent(Intent.ACTION_SEARCH).setClass(app, MainActivity::class.java).putExtra(SearchManager.QUERY, "top")
        val searched = launch(intent).get()
        AppTestSupport.await("the intent's search") { captions(list<SearchFragment>(searched)) == listOf("Top Products") }
    }
}
