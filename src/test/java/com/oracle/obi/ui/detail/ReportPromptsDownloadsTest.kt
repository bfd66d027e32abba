/*
 * Drives the report detail screen's prompt drawer and PDF download under Robolectric: ReportScreen
 * opens the report, and a Page thread answers each script the app runs in the web view. Each
 * prompt test acts on drawer rows and dialogs, then reads page.asked to check what
 * setDashboardPromptValues carried. The Page thread keeps polling until page.done is set, so each
 * prompt test sets it as its last step. The server is started once before the class's tests and
 * stopped after all of them.
 */
package com.oracle.obi.ui.detail

import android.content.Intent
import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.TextView
import com.oracle.obi.AppTestSupport
import com.oracle.obi.AppTestSupport.idle
import com.oracle.obi.AppTestSupport.waitUntil
import com.oracle.obi.common.utils.ObiJsCommandConstants
import com.oracle.obi.ui.detail.ReportScreen.all
import com.oracle.obi.ui.detail.ReportScreen.app
import com.oracle.obi.ui.detail.ReportScreen.event
import com.oracle.obi.ui.detail.ReportScreen.item
import com.oracle.obi.ui.detail.ReportScreen.login
import com.oracle.obi.ui.detail.ReportScreen.open
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The report screen's prompts and downloads against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceCookieManagerShadow::class, DeviceDownloadManagerShadow::class, DevicePdfRendererShadow::class, DevicePdfRendererShadow.PageShadow::class, ScriptWebViewShadow::class])
class ReportPromptsDownloadsTest {

    companion object {
        @BeforeClass @JvmStatic fun start() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { AppTestSupport.stopServer() }
    }

    private val dataType = """"dataType":{"isHierarchy":false,"isDoubleColumnInput":false}"""
    /**
     * One collection c1 with one step that does not apply itself: Region, an edit box holding
     * East, and Product, a multi-select list with no populated options, whose values must be asked
     * of the page.
     */
    private val prompts = """[{"collectionID":"c1","currentPage":0,"promptSteps":[{"autoApplyPrompt":false,"prompts":[
        {"promptID":1,"caption":"Region","uiControlType":"editBox","operator":"in",$dataType,"requireUserInput":false,
         "currentValues":{"currentOperator":"in","values":[{"caption":"East","codeValue":"East","eType":0}]}},
        {"promptID":2,"caption":"Product","uiControlType":"dropDown","operator":"in","multiSelect":true,$dataType,"requireUserInput":false,
         "availableOptions":{"populatedOptions":[]},
         "currentValues":{"currentOperator":"in","values":[]}}]}]}]"""
    /**
     * The answer to getEventContext for prompt 2 of c1: two values, with bMoreValues false, so
     * there is no further page to ask for.
     */
    private val values = """{"promptId":2,"promptCollectionId":"c1","resultJSON":{"availableValues":
        [{"caption":"Bikes","codeValue":"Bikes","eType":0},{"caption":"Cars","codeValue":"Cars","eType":0}],"bMoreValues":false,"nCurrentPage":0}}"""

    /**
     * ReportScreen.rows lays the drawer's list out at 600x2000 first, so its rows exist as child
     * views.
     */
    private fun rows(a: ReportDetailActivity) = ReportScreen.rows(a.binding.contentDrawer.filterRv)

    @Test
    fun promptsFillTheDrawerAndApplySendsTheChosenValuesToThePage() {
        // withPrompts waits for the drawer's 2 rows and taps the filter button; any script other
        // than page and prompt metadata is answered by this lambda.
        val (a, page) = ReportScreen.withPrompts(prompts, 2) { e -> if (e.startsWith("obips.mobile.getEventContext")) values else "ok" }
        assertTrue(a.isPromptsOpen())
        // the edit box: a typed value, its own Apply
        val region = rows(a)[0]
        // The edit box starts with the prompt's current value from the metadata.
        val box = region.all(EditText::class.java).first()
        assertEquals("East", box.text.toString())
        box.setText("West")
        // The row's own Apply commits the typed value to the prompt before the drawer's Apply
        // sends anything.
        region.all(TextView::class.java).first { it.id == com.oracle.obi.R.id.button_apply }.performClick()
        idle()
        // the list prompt: its dialog asks the page for values, the page answers through promptValuesReady
        rows(a)[1].findViewById<View>(com.oracle.obi.R.id.filter_name).performClick()
        idle()
        // The ask reaches the page on the Page thread, so the test polls for it; the request names
        // the collection and prompt ids.
        assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.getDashboardPromptAvailableValues('c1','2')") } })
        // The event reaches the WebViewClient as a URL; the app's follow-up getEventContext is
        // then answered with values.
        event(a, "promptValuesReady")
        val dialog = a.supportFragmentManager.findFragmentByTag("Title") as com.oracle.obi.ui.prompts.PromptListDialog
        assertTrue(waitUntil { dialog.binding.filterRv.adapter?.itemCount == 2 })
        // the dialog's window is as wide as its dimension and as tall as its content
        val window = dialog.dialog!!.window!!.attributes
        assertEquals(app.resources.getDimensionPixelSize(com.oracle.obi.R.dimen.prompt_list_dialog_width) to WRAP_CONTENT, window.width to window.height)
        // the dialog's list: a value is chosen, a search narrows the list, another is chosen, both stay chosen once
        // the search is cleared, and its Apply shows them in the drawer row
        ReportScreen.rows(dialog.binding.filterRv)[0].performClick()
        dialog.binding.textSearch.setText("car")
        val found = ReportScreen.rows(dialog.binding.filterRv)
        assertEquals(listOf("Cars"), found.map { it.findViewById<TextView>(com.oracle.obi.R.id.text_caption).text.toString() })
        found[0].performClick()
        // Clearing the search brings both rows back, and both choices must survive the filtering
        // for the drawer row to show "Bikes, Cars".
        dialog.binding.textSearch.setText("")
        dialog.binding.buttonApply.performClick()
        idle()
        assertEquals("Bikes, Cars", rows(a)[1].findViewById<TextView>(com.oracle.obi.R.id.filter_values).text.toString())
        // Apply in the drawer sends the values to the page
        a.binding.contentDrawer.buttonApply.performClick()
        assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.setDashboardPromptValues") } })
        val set = page.asked.first { it.startsWith("obips.mobile.setDashboardPromptValues") }
        // One call carries the edit box's West and both list values.
        assertTrue(set, set.contains("\"value\":\"West\"") && set.contains("Bikes") && set.contains("Cars"))
        // Reset restores the values of the page's load, which Apply sends again
        a.binding.contentDrawer.root.findViewById<View>(com.oracle.obi.R.id.button_reset).performClick()
        idle()
        assertEquals("East", rows(a)[0].all(EditText::class.java).first().text.toString())
        // Product had no current values at load, so Reset leaves its row empty.
        assertEquals("", rows(a)[1].findViewById<TextView>(com.oracle.obi.R.id.filter_values).text.toString())
        a.binding.contentDrawer.buttonApply.performClick()
        // Waiting for a count of 2 ensures the second Apply made a new call rather than matching
        // the first.
        assertTrue(waitUntil { page.asked.count { it.startsWith("obips.mobile.setDashboardPromptValues") } == 2 })
        val reset = page.asked.last { it.startsWith("obips.mobile.setDashboardPromptValues") }
        assertTrue(reset, reset.contains("\"value\":\"East\"") && !reset.contains("Cars"))
        page.done = true
    }

    @Test
    fun promptsComeOnceThePageAnswersAfterLoadsWhoseAsksItLeftUnanswered() {
        // The screen is built by hand rather than through withPrompts, so the answer to the prompt
        // metadata can change between loads.
        val report = item(login(), "/shared/Sales", "Revenue by Region")
        val a = open(report)
        // The flag and counter are shared between the test thread and the Page thread, hence
        // atomics.
        val ready = java.util.concurrent.atomic.AtomicBoolean(false)
        val unanswered = java.util.concurrent.atomic.AtomicInteger()
        val page = ReportScreen.play(a) { e ->
            when (e) {
                ObiJsCommandConstants.GET_PAGE_METADATA -> ReportScreen.onePage(report)
                // A null answer makes Page neither record nor reply, so the app's ask stays open;
                // the counter records each such ask.
                ObiJsCommandConstants.GET_PROMPT_METADATA -> if (ready.get()) prompts else null.also { unanswered.incrementAndGet() }
                else -> "ok"
            }
        }
        // the page loads three times before its prompts are ready, and leaves each ask for them unanswered
        repeat(3) { n -> event(a, "pageOnload"); assertTrue(waitUntil { unanswered.get() == n + 1 }) }
        // Only the fourth load gets the prompts, and the drawer must still fill with its 2 rows.
        ready.set(true)
        event(a, "pageOnload")
        assertTrue(waitUntil { a.binding.contentDrawer.filterRv.adapter?.itemCount == 2 })
        page.done = true
    }

    @Test
    fun aRankedFirstOperatorSendsTheTopCount() {
        // Only Product's operator is followed by "multiSelect", so the replace leaves Region's
        // "in" as it is.
        val ranked = prompts.replace(""""operator":"in","multiSelect""", """"operator":"prompted","multiSelect""")
        val (a, page) = ReportScreen.withPrompts(ranked, 2) { e -> if (e.startsWith("obips.mobile.getEventContext")) values else "ok" }
        rows(a)[1].findViewById<View>(com.oracle.obi.R.id.filter_name).performClick()
        idle()
        assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.getDashboardPromptAvailableValues('c1','2')") } })
        event(a, "promptValuesReady")
        val dialog = a.supportFragmentManager.findFragmentByTag("Title") as com.oracle.obi.ui.prompts.PromptListDialog
        // the operator chosen in the dialog: ranked first offers the counts, of which 5 is chosen
        val operators = app.resources.getStringArray(com.oracle.obi.R.array.prompt_operators)
        // The operator is picked by its position in the prompt_operators array, found through the
        // is_ranked_first string.
        dialog.binding.spinnerPrompFilter.setSelection(operators.indexOf(app.getString(com.oracle.obi.R.string.is_ranked_first)))
        idle()
        // After the operator change, the dialog's rows are counts, and the row captioned 5 is
        // tapped.
        ReportScreen.rows(dialog.binding.filterRv).first { it.findViewById<TextView>(com.oracle.obi.R.id.text_caption).text == "5" }.performClick()
        dialog.binding.buttonApply.performClick()
        idle()
        a.binding.contentDrawer.buttonApply.performClick()
        assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.setDashboardPromptValues") } })
        val set = page.asked.first { it.startsWith("obips.mobile.setDashboardPromptValues") }
        // Only the operator sent is checked here, not the count.
        assertTrue(set, set.contains("\"operator\":\"top\""))
        page.done = true
    }

    @Test
    fun aDownloadedBookIsShownInThePdfViewerOnDownloadComplete() {
        // No Page thread is started in this test, so there is no done flag to set.
        val vm = login()
        val a = open(item(vm, "/shared/Sales", "Quarterly Book"))
        // allowRequested grants what the app asked for and hands the result back to the activity,
        // which then enqueues the download.
        ReportScreen.allowRequested(a)
        // download fetches the request's URL, writes the file to its destination and broadcasts
        // completion, which brings up the PDF viewer.
        ReportScreen.download(a)
        assertEquals(View.VISIBLE, a.reportDetailFragment.binding.pdfViewer.visibility)
        assertTrue(a.sharePdf.isVisible)
        // share the PDF: a chooser for the file
        assertTrue(shadowOf(a).clickMenuItem(com.oracle.obi.R.id.action_share_pdf))
        // The chooser wraps the share intent in EXTRA_INTENT, so the PDF intent is read from
        // there.
        val pdf = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", pdf.type)
        assertTrue(pdf.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString().endsWith(".pdf"))
    }

}
