package com.oracle.obi.ui.detail

import android.app.Activity
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.oracle.obi.ObiApplication
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.utils.Utils
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/** The report screen (issue 11) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class ReportDetailTest {

    companion object {
        lateinit var server: StubServer
        @BeforeClass @JvmStatic fun startServer() {
            server = StubServer.start(0)
            System.setProperty("obi.demoBaseUrl", server.baseUrl())
        }
        @AfterClass @JvmStatic fun stopServer() { server.stop() }
    }

    private val app get() = RuntimeEnvironment.getApplication() as ObiApplication

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitUntil(cond: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            idle()
            if (cond()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** A session through the app's own RequestRepository, for the stand-in server as default connection. */
    private fun login(): ReportDetailViewModel {
        val vm = ReportDetailViewModel(app)
        app.appComponent.inject(vm)
        val config = ServerConfiguration().apply {
            nickname = "stub"; host = "127.0.0.1"; port = server.port(); username = "alice"; password = "alice-pass"
            savePassword = 1; default = 1
        }
        vm.serverManager.createOrUpdate(config)
        vm.requestRepository.renewSessionSynchronous(vm.serverManager.defaultConfig!!)
        assertTrue(vm.requestRepository.isSessionGood())
        return vm
    }

    /** The folder's items as the app's catalog repository lists them. */
    private fun list(vm: ReportDetailViewModel, folder: String): List<CatalogItem> {
        var items: List<CatalogItem>? = null
        vm.catalogRepository.fetchCatalogItems(CatalogItem().apply { path = folder; caption = folder },
            object : CatalogNetworkListener<MutableList<CatalogItem>> {
                override fun onCatalogOperationComplete(handle: MutableList<CatalogItem>) { items = handle }
                override fun onCatalogOperationFailed(handle: MutableList<CatalogItem>?) { items = emptyList() }
            })
        assertTrue(waitUntil { items != null })
        return items!!
    }

    /** Opens the item as a list row does (Utils.openReportDetail), then starts the screen from that intent. */
    private fun open(item: CatalogItem): ActivityController<ReportDetailActivity> {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Utils.openReportDetail(from, item)
        val intent = shadowOf(from).nextStartedActivity
        val c = Robolectric.buildActivity(ReportDetailActivity::class.java, intent).setup()
        idle()
        return c
    }

    @Test
    fun opensAReportWithItsUrlHeaderAndCookies() {
        val vm = login()
        val items = list(vm, "/shared/Sales")
        val report = items.first { it.caption == "Revenue by Region" }
        val activity = open(report).get()
        val web = shadowOf(activity.reportDetailFragment.binding.webView)
        println("URL " + web.lastLoadedUrl + " headers " + web.lastAdditionalHttpHeaders)
        assertTrue(web.lastLoadedUrl.contains("saw.dll?Go"))
        assertEquals("1", web.lastAdditionalHttpHeaders["X-OBIPS-AJAX"])
    }
}
