package com.oracle.obi.lists

import androidx.recyclerview.widget.RecyclerView
import com.oracle.obi.AppTestSupport
import com.oracle.obi.AppTestSupport.acceptEula
import com.oracle.obi.AppTestSupport.eula
import com.oracle.obi.AppTestSupport.launch
import com.oracle.obi.AppTestSupport.waitUntil
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.ui.BaseCatalogFragment
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.ui.RecentFragment
import android.net.ConnectivityManager
import android.widget.TextView
import com.oracle.obi.adapters.CatalogFolderAndItemAdapter
import com.oracle.obi.ui.detail.ReportDetailActivity
import org.junit.After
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

    /** Clicks the row showing the caption, as a user taps it. */
    private fun tap(list: RecyclerView, caption: String) {
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { v -> v.findViewById<TextView>(R.id.text_name)?.text == caption }
        row.performClick()
        AppTestSupport.idle()
    }

    private fun loggedIn(): MainActivity {
        val config = ServerConfiguration()
        config.nickname = "stub"; config.host = "127.0.0.1"; config.port = AppTestSupport.server!!.port()
        config.username = "alice"; config.password = "alice-pass"; config.setSavePassword(true)
        app.requestRepository.blockingConfigUpdateTask(config, object : RequestRepository.OnLoginCallback {
            override fun onLogin(success: Boolean) {}
        })
        val activity = launch().get()
        eula(activity)?.let { acceptEula(activity) }
        return activity
    }

    private inline fun <reified F : BaseCatalogFragment> list(activity: MainActivity): RecyclerView? =
        activity.supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.view?.findViewById(R.id.catalog_list)

    @Test
    fun recents() {
        val first = loggedIn()
        first.finish()
        loadPage("/shared/Sales/Top Products")
        loadPage("/shared/Operations/Shipments")
        val activity = launch().get()
        assertTrue(waitUntil { captions(list<RecentFragment>(activity)).size == 2 })
        assertEquals(listOf("Shipments", "Top Products"), captions(list<RecentFragment>(activity)))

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
}
