package com.oracle.obi.ui.detail

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.oracle.obi.AppTestSupport
import com.oracle.obi.AppTestSupport.idle
import com.oracle.obi.AppTestSupport.waitUntil
import com.oracle.obi.ObiApplication
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.ObiJsCommandConstants
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.net.JavascriptHelper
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Collections
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** The report screen's prompts, downloads and cast (issue 11) against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceCookieManagerShadow::class, DevicePdfRendererShadow::class, DevicePdfRendererShadow.PageShadow::class, ReportPromptsDownloadsTest.ScriptWebViewShadow::class])
class ReportPromptsDownloadsTest {

    /** A device's WebView runs every javascript: URL it is given, not only the last: they are kept in order for the page to play. */
    @Implements(WebView::class)
    class ScriptWebViewShadow : ShadowWebView() {
        val scripts = LinkedBlockingQueue<String>()
        @Implementation override fun loadUrl(url: String) { super.loadUrl(url); if (url.startsWith("javascript:")) scripts.add(url) }
    }

    companion object {
        @BeforeClass @JvmStatic fun start() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { AppTestSupport.stopServer() }
    }

    private val app get() = RuntimeEnvironment.getApplication() as ObiApplication
    private val server get() = AppTestSupport.server!!

    private fun login(): ReportDetailViewModel {
        val vm = ReportDetailViewModel(app)
        app.appComponent.inject(vm)
        vm.serverManager.createOrUpdate(ServerConfiguration().apply {
            nickname = "stub"; host = "127.0.0.1"; port = server.port(); username = "alice"; password = "alice-pass"
            savePassword = 1; default = 1
        })
        vm.requestRepository.renewSessionSynchronous(vm.serverManager.defaultConfig!!)
        return vm
    }

    private fun item(vm: ReportDetailViewModel, folder: String, name: String): CatalogItem {
        var items: List<CatalogItem>? = null
        vm.catalogRepository.fetchCatalogItems(CatalogItem().apply { path = folder; caption = folder },
            object : CatalogNetworkListener<MutableList<CatalogItem>> {
                override fun onCatalogOperationComplete(handle: MutableList<CatalogItem>) { items = handle }
                override fun onCatalogOperationFailed(handle: MutableList<CatalogItem>?) { items = emptyList() }
            })
        assertTrue(waitUntil { items != null })
        return items!!.first { it.caption == name }
    }

    /** Opens the item as a list row does (Utils.openReportDetail) and starts the screen from that intent. */
    private fun open(item: CatalogItem): ReportDetailActivity {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        Utils.openReportDetail(from, item)
        val c = Robolectric.buildActivity(ReportDetailActivity::class.java, shadowOf(from).nextStartedActivity).create().visible()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        c.start().postCreate(null).resume()
        idle()
        return c.get()
    }

    /** Plays the page's scripts: answers each JavaScript call through the app's SynchJs interface. */
    private class Page(val web: WebView, val answer: (String) -> String?) : Thread() {
        val asked: MutableList<String> = Collections.synchronizedList(ArrayList())
        @Volatile var done = false
        override fun run() {
            val helper = shadowOf(web).getJavascriptInterface("SynchJs") as JavascriptHelper
            val scripts = (Shadow.extract(web) as ScriptWebViewShadow).scripts
            while (!done) {
                val url = scripts.poll(10, TimeUnit.MILLISECONDS) ?: continue
                val expr = url.substringAfter("return ").substringBefore("+\"\";}")
                answer(expr)?.let {
                    asked.add(expr)
                    if (url.contains("setJsResultWithCallback")) helper.setJsResultWithCallback(it) else helper.setJsResult(it)
                }
            }
        }
    }

    private fun play(a: ReportDetailActivity, answer: (String) -> String?) =
        Page(a.reportDetailFragment.binding.webView, answer).apply { isDaemon = true; start() }

    /** The page tells the app an event as its scripts do: an obips URL to the app's WebViewClient. */
    private fun event(a: ReportDetailActivity, name: String) {
        val web = a.reportDetailFragment.binding.webView
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "obips://e/1/$name")
    }

    private val dataType = """"dataType":{"isHierarchy":false,"isDoubleColumnInput":false}"""
    private val prompts = """[{"collectionID":"c1","currentPage":0,"promptSteps":[{"autoApplyPrompt":false,"prompts":[
        {"promptID":1,"caption":"Region","uiControlType":"editBox","operator":"in",$dataType,"requireUserInput":false,
         "currentValues":{"currentOperator":"in","values":[{"caption":"East","codeValue":"East","eType":0}]}},
        {"promptID":2,"caption":"Product","uiControlType":"dropDown","operator":"in",$dataType,"requireUserInput":false,
         "availableOptions":{"populatedOptions":[]},
         "currentValues":{"currentOperator":"in","values":[]}}]}]}]"""
    private val values = """{"promptId":2,"promptCollectionId":"c1","resultJSON":{"availableValues":
        [{"caption":"Bikes","codeValue":"Bikes","eType":0},{"caption":"Cars","codeValue":"Cars","eType":0}],"bMoreValues":false,"nCurrentPage":0}}"""

    private fun rows(a: ReportDetailActivity): List<View> {
        val rv = a.binding.contentDrawer.filterRv
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 600, 2000)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    private fun <T : View> View.all(type: Class<T>): List<T> {
        fun walk(v: View): List<T> = (if (type.isInstance(v)) listOf(type.cast(v)) else emptyList()) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { walk(g.getChildAt(it)) } } ?: emptyList())
        return walk(this)
    }

    @Test
    fun promptsFillTheDrawerAndApplySendsTheChosenValuesToThePage() {
        val vm = login()
        val report = item(vm, "/shared/Sales", "Revenue by Region")
        val a = open(report)
        val page = play(a) { e ->
            when {
                e == ObiJsCommandConstants.GET_PAGE_METADATA -> """{"currentPageIndex":0,"itemInfo":${Gson().toJson(report)},"pages":[{"id":"p1","name":"p1","caption":"${report.caption}","itemInfo":${Gson().toJson(report)}}]}"""
                e == ObiJsCommandConstants.GET_PROMPT_METADATA -> prompts
                e.startsWith("obips.mobile.getEventContext") -> values
                else -> "ok"
            }
        }
        event(a, "pageOnload")
        val filled = waitUntil { a.binding.contentDrawer.filterRv.adapter?.itemCount == 2 }
        assertTrue("${page.asked} ${page.isAlive} ${a.promptMetaDataList} ${a.binding.contentDrawer.filterRv.adapter?.itemCount}", filled)
        a.binding.fabFilter.performClick()
        idle()
        assertTrue(a.isPromptsOpen())
        // the edit box: a typed value, its own Apply
        val region = rows(a)[0]
        val box = region.all(EditText::class.java).first()
        assertEquals("East", box.text.toString())
        box.setText("West")
        region.all(TextView::class.java).first { it.id == com.oracle.obi.R.id.button_apply }.performClick()
        idle()
        // the list prompt: its dialog asks the page for values, the page answers through promptValuesReady
        rows(a)[1].findViewById<View>(com.oracle.obi.R.id.filter_name).performClick()
        idle()
        assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.getDashboardPromptAvailableValues('c1','2')") } })
        event(a, "promptValuesReady")
        assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.getEventContext") } })
        idle()
        // Apply in the drawer sends the values to the page
        a.binding.contentDrawer.buttonApply.performClick()
        assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.setDashboardPromptValues") } })
        val set = page.asked.first { it.startsWith("obips.mobile.setDashboardPromptValues") }
        assertTrue(set, set.contains("\"value\":\"West\""))
        page.done = true
    }

    @Test
    fun aDownloadedBookIsShownInThePdfViewerOnDownloadComplete() {
        val vm = login()
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val a = open(item(vm, "/shared/Sales", "Quarterly Book"))
        val dm = app.getSystemService(DownloadManager::class.java)
        val request = shadowOf(shadowOf(dm).getRequest(a.viewModel.downloadId!!))
        // the system's part: DownloadManager fetches the URL with the request's headers into its destination
        val c = URL(request.uri.toString()).openConnection() as HttpURLConnection
        request.requestHeaders.forEach { c.setRequestProperty(it.first, it.second) }
        assertEquals(200, c.responseCode)
        val file = File(request.destination.path!!).apply { parentFile?.mkdirs(); writeBytes(c.inputStream.readBytes()) }
        request.status = DownloadManager.STATUS_SUCCESSFUL
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, a.viewModel.downloadId!!))
        idle()
        assertEquals(View.VISIBLE, a.reportDetailFragment.binding.pdfViewer.visibility)
        assertTrue(a.sharePdf.isVisible)
    }
}
