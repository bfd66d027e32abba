/*
 * Checks the downloads a publisher report starts from the report screen: the spreadsheet handed to
 * an external spreadsheet viewer, and the PDF of another template chosen from the title menu. Both
 * tests start from openInvoices, which installs the viewer package, opens the Invoices report from
 * the list, allows storage and waits for the default template's PDF download.
 * ReportScreen.download returns a download's content type and bytes. DevicePdfRendererShadow lets
 * the app's PDF viewer open any body that begins as a PDF.
 */
package com.oracle.obi.ui.detail

import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import com.oracle.obi.AppTestSupport
import com.oracle.obi.AppTestSupport.idle
import com.oracle.obi.AppTestSupport.waitUntil
import com.oracle.obi.R
import com.oracle.obi.ui.detail.ReportScreen.app
import com.oracle.obi.ui.detail.ReportScreen.download
import com.oracle.obi.ui.detail.ReportScreen.item
import com.oracle.obi.ui.detail.ReportScreen.login
import com.oracle.obi.ui.detail.ReportScreen.open
import com.oracle.obi.ui.detail.ReportScreen.request
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import java.util.zip.ZipInputStream
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A publisher report's downloads: the spreadsheet for the spreadsheet viewer, and a chosen template. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceCookieManagerShadow::class, DeviceDownloadManagerShadow::class, DevicePdfRendererShadow::class, DevicePdfRendererShadow.PageShadow::class, ScriptWebViewShadow::class])
class ReportDownloadsTest {

    /**
     * One server per class, started before the first test and stopped after the last through
     * AppTestSupport.
     */
    companion object {
        @BeforeClass @JvmStatic fun start() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { AppTestSupport.stopServer() }
    }

    /** With the spreadsheet viewer installed, the invoices report opened from the list, storage allowed, its default template's PDF download started. */
    private fun openInvoices(vm: ReportDetailViewModel = login()): ReportDetailActivity {
        // The viewer package is installed in the package manager shadow before the screen opens,
        // with its version set explicitly.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.oracle.lens"; versionName = "3.0" })
        val a = open(item(vm, "/shared/Sales", "Invoices"))
        ReportScreen.allowRequested(a)
        // The default template's PDF download starts asynchronously, so openInvoices returns only
        // once downloadId is set.
        assertTrue(waitUntil { a.viewModel.downloadId != null })
        return a
    }

    @Test
    fun theSynopsisItemDownloadsTheSpreadsheetAndHandsItToTheSpreadsheetViewer() {
        // One login serves both the analysis and the Invoices screen, passed in to openInvoices.
        val vm = login()
        // an analysis has no spreadsheet to give, nor a PDF to share
        val analysis = open(item(vm, "/shared/Sales", "Revenue by Region"))
        // An analysis shows neither the Synopsis item nor the PDF share item.
        assertTrue(!analysis.synopsisItem.isVisible && !analysis.sharePdf.isVisible)
        val a = openInvoices(vm)
        // the default template (Detail) has a spreadsheet output: the Synopsis item shows
        assertTrue(a.synopsisItem.isVisible)
        // The PDF's id is kept so the test can see that Synopsis starts a separate download.
        val pdf = a.viewModel.downloadId
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_synopsis))
        assertTrue(a.viewModel.downloadId != pdf)
        assertTrue(request(a).uri.toString(), request(a).uri.toString().contains("_xf=xlsx"))
        // The spreadsheet request must carry the session cookie too.
        assertTrue(request(a).requestHeaders.first { it.first == "Cookie" }.second.contains("ORA_BIPS_NQID="))
        val (type, body) = download(a)
        assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", type)
        // An xlsx body is a zip: entries are read until the first sheet's XML is found and that
        // entry's bytes are decoded; a missing entry makes first() throw.
        val sheet = ZipInputStream(body.inputStream()).use { z ->
            generateSequence { z.nextEntry }.first { it.name == "xl/worksheets/sheet1.xml" }.let { z.readBytes().decodeToString() }
        }
        // The sheet must hold the report title, a column header and one invoice row's values, and
        // the failure message shows the whole sheet.
        assertTrue(sheet, listOf("Invoices", "Customer", "INV-1004", "Initech", "4400.0").all { sheet.contains(it) })
        // on completion the file goes to the spreadsheet viewer
        val viewer = shadowOf(a).nextStartedActivity
        assertEquals("com.oracle.lens", viewer.component!!.packageName)
        assertTrue(viewer.getStringExtra("obiFilePath")!!.endsWith("Invoices.xlsx"))
    }

    @Test
    fun choosingAnotherTemplateDownloadsThatTemplatesPdf() {
        val a = openInvoices()
        assertEquals(listOf("Detail", "Summary"), a.reportDetailFragment.dashboardMenuItems.map { it.name })
        assertTrue(a.synopsisItem.isVisible)
        // The Detail PDF's id is kept so that choosing Summary can be seen to start a new
        // download.
        val first = a.viewModel.downloadId
        // the templates menu from the title
        a.getToolbarTextView().performClick()
        val menu = shadowOf(app).latestPopupWindow.contentView as ViewGroup
        // The first view whose text is "Summary" in the popup is clicked, then idling lets the new
        // download start.
        ArrayList<View>().also { menu.findViewsWithText(it, "Summary", View.FIND_VIEWS_WITH_TEXT) }.first().performClick()
        idle()
        assertTrue(a.viewModel.downloadId != first)
        val url = request(a).uri.toString()
        // The new URL names the Summary template and ends with pdf output.
        assertTrue(url, url.contains("Invoices.xdo?_xt=Summary&") && url.endsWith("_xf=pdf"))
        assertEquals("Invoices - Summary", a.binding.textTitle.text.toString())
        // The Synopsis item now hides, so its visibility follows the chosen template, unlike with
        // Detail.
        assertTrue(!a.synopsisItem.isVisible)
        // the server's PDF is the Summary layout, shown in the app's PDF viewer
        val (type, body) = download(a)
        assertEquals("application/pdf", type)
        // The body is the server's Summary layout, told apart from Detail by its heading text.
        assertTrue(body.decodeToString().contains("Invoices by Customer"))
        // The PDF is shown in the screen's own pdfViewer.
        assertEquals(View.VISIBLE, a.reportDetailFragment.binding.pdfViewer.visibility)
    }
}
