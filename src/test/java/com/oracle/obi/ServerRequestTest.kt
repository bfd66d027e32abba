/*
 * Drives the app's repositories directly, outside any screen, against a StubServer started once
 * for the class. A config update logs in on a background thread, and its callback reports the
 * result. Then catalog, favorites and alert requests are made through repositories that the
 * application's component injects into view models. The steps run in order because the later calls
 * rely on the session that the login leaves in the shared application. Each answer comes back
 * through a listener that records success and value, and the test polls for it with waitUntil.
 */
package com.oracle.obi

import com.oracle.obi.AppTestSupport.server
import com.oracle.obi.AppTestSupport.waitUntil
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.ui.alert.CatalogAlert
import com.oracle.obi.viewmodels.AlertViewModel
import com.oracle.obi.viewmodels.FavoriteViewModel
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.URI

/** The app's own request code, as its component builds it, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ServerRequestTest {

    /**
     * JvmStatic is needed because JUnit runs class-level hooks only as static methods. The server
     * then starts once before all tests here and stops after the last one.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServer() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stopServer() = AppTestSupport.stopServer()
    }

    /**
     * Holds one listener outcome for polling. ok stays null until a callback arrives, so waitUntil
     * { ok != null } waits for either answer. Volatile makes a write from another thread visible
     * to the polling loop.
     */
    private class Result<T> : CatalogNetworkListener<T> {
        @Volatile var ok: Boolean? = null
        @Volatile var value: T? = null
        override fun onCatalogOperationComplete(handle: T) { value = handle; ok = true }
        /**
         * A failure sets ok to false and leaves value null, so value is read only after ok is
         * true.
         */
        override fun onCatalogOperationFailed(handle: T?) { ok = false }
    }

    @Test
    fun logsInListsFolderFavoritesAndAlerts() {
        val app = RuntimeEnvironment.getApplication() as ObiApplication
        // Host and port come from the running server's base URL, so the config follows whatever
        // port the server bound.
        val uri = URI(server!!.baseUrl())
        val config = ServerConfiguration().apply {
            nickname = "stand-in"; host = uri.host; port = uri.port; username = "alice"; password = "alice-pass"
        }
        var loggedIn: Boolean? = null
        // The login runs on its own thread so the test thread stays free to poll loggedIn, which
        // the callback sets.
        Thread { app.requestRepository.blockingConfigUpdateTask(config, object : RequestRepository.OnLoginCallback {
            override fun onLogin(success: Boolean) { loggedIn = success }
        }) }.start()
        assertTrue(waitUntil { loggedIn != null })
        assertEquals(true, loggedIn)
        assertTrue(app.requestRepository.isSessionGood())
        // After a successful login, this config is the server manager's default, as its nickname
        // shows.
        assertEquals("stand-in", app.serverManager.defaultConfig!!.nickname)

        // The repositories are used only after inject has filled them from the application's
        // component.
        val detail = ReportDetailViewModel(app).also { app.appComponent.inject(it) }
        val folder = Result<MutableList<CatalogItem>>()
        // Only the path is set on the item. The listing must contain both named reports, and other
        // items may be present too.
        detail.catalogRepository.fetchCatalogItems(CatalogItem().apply { path = "/shared/Sales" }, folder)
        assertTrue(waitUntil { folder.ok != null })
        assertEquals(true, folder.ok)
        assertTrue(folder.value!!.map { it.caption }.containsAll(listOf("Revenue by Region", "Top Products")))

        val favorites = Result<List<CatalogItem>>()
        FavoriteViewModel().also { app.appComponent.inject(it) }.recentRepository.getFavoriteItems(favorites)
        assertTrue(waitUntil { favorites.ok != null })
        assertEquals(true, favorites.ok)

        val alerts = Result<List<CatalogAlert>>()
        AlertViewModel().also { app.appComponent.inject(it) }.alertRepository.getAlerts(alerts)
        assertTrue(waitUntil { alerts.ok != null })
        // Exactly one alert is expected, and it is identified by its ibotPath.
        assertEquals(listOf("/shared/Sales/Revenue Alert"), alerts.value!!.map { it.ibotPath })
    }
}
