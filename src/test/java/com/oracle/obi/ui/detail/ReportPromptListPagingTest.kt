package com.oracle.obi.ui.detail

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.oracle.obi.AppTestSupport
import com.oracle.obi.AppTestSupport.idle
import com.oracle.obi.AppTestSupport.waitUntil
import com.oracle.obi.R
import com.oracle.obi.ui.detail.ReportScreen.event
import com.oracle.obi.ui.prompts.PromptListDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The list prompt dialog of a column filter prompt: its values come from the page a page at a time, and its search asks the page. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceCookieManagerShadow::class, ScriptWebViewShadow::class])
class ReportPromptListPagingTest {

    companion object {
        @BeforeClass @JvmStatic fun start() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { AppTestSupport.stopServer() }
    }

    private val prompts = """[{"collectionID":"c1","currentPage":0,"promptSteps":[{"autoApplyPrompt":false,"prompts":[
        {"promptID":3,"caption":"City","promptType":"columnFilterPrompt","showSearch":"showSearch","uiControlType":"dropDown","operator":"in",
         "multiSelect":true,"dataType":{"isHierarchy":false,"isDoubleColumnInput":false},"requireUserInput":false,
         "availableOptions":{"populatedOptions":[]},"currentValues":{"currentOperator":"in","values":[]}}]}]}]"""

    private val cities = (0 until 75).map { "City %02d".format(it) }

    /** The page's values: 75 cities, 50 a page; a search request's keys narrow them (contains, any case). */
    private fun values(request: String): String {
        val search = request.substringAfter("'3'", "").substringAfter("'", "").substringBeforeLast("'", "")
        val s = if (search.isEmpty()) emptyMap<String, Any>() else Gson().fromJson(search, Map::class.java)
        val keys = (s["aSearchKeys"] as List<*>?)?.map { it.toString().lowercase() }
        val page = (s["nCurrentPage"] as Double?)?.toInt() ?: 0
        val all = cities.filter { c -> keys == null || keys.any { c.lowercase().contains(it) } }
        val shown = all.drop(page * 50).take(50).joinToString(",") { """{"caption":"$it","codeValue":"$it","eType":0}""" }
        return """{"promptId":3,"promptCollectionId":"c1","resultJSON":{"availableValues":[$shown],"bMoreValues":${all.size > (page + 1) * 50},"nCurrentPage":$page}}"""
    }

    @Test
    fun scrollingToTheEndAppendsTheNextPageAndTheSearchAsksThePage() {
        var request = ""
        val (a, page) = ReportScreen.withPrompts(prompts, 1) { e ->
            if (e.startsWith("obips.mobile.getDashboardPromptAvailableValues")) request = e
            if (e.startsWith("obips.mobile.getEventContext")) values(request) else "ok"
        }
        fun requests() = page.asked.filter { it.startsWith("obips.mobile.getDashboardPromptAvailableValues('c1','3'") }
        fun asked(n: Int) { assertTrue("${requests()}", waitUntil { requests().size == n }); assertFalse("${requests()}", waitUntil(300) { requests().size > n }) }
        fun answer(shown: () -> Boolean) { event(a, "promptValuesReady"); assertTrue("${page.asked}", waitUntil(cond = shown)) }
        ReportScreen.rows(a.binding.contentDrawer.filterRv)[0].findViewById<View>(R.id.filter_name).performClick()
        idle()
        asked(1)
        val dialog = a.supportFragmentManager.findFragmentByTag("Title") as PromptListDialog
        val rv = dialog.binding.filterRv
        answer { rv.adapter!!.itemCount == 51 }
        fun captions() = ReportScreen.rows(rv).mapNotNull { it.findViewById<TextView>(R.id.text_caption)?.text?.toString() }
        // the first page and a load-more row; nothing more is asked before the user scrolls
        assertEquals("City 00", captions().first())
        asked(1)
        // scrolled to its end, the list asks the page for the next page, which is appended
        rv.scrollBy(0, 10000)
        asked(2)
        assertTrue(requests()[1], requests()[1].contains("\"nCurrentPage\":1"))
        answer { rv.adapter!!.itemCount == 75 }
        rv.scrollBy(0, 10000)
        assertEquals("City 74", captions().last())
        asked(2)
        // the search box: a typed key goes to the page as a search, and its answer replaces the list
        assertEquals(View.VISIBLE, dialog.binding.textSearch.visibility)
        dialog.binding.textSearch.setText("4")
        asked(3)
        assertTrue(requests()[2], requests()[2].contains("\"aSearchKeys\":[\"4\"]") && requests()[2].contains("\"sOperator\":\"contains\""))
        answer { rv.adapter!!.itemCount == 17 }
        assertEquals(cities.filter { it.contains("4") }, captions())
        asked(3)
        // a found value is chosen; the dialog's Apply shows it in the drawer row, the drawer's Apply sends it
        ReportScreen.rows(rv)[5].performClick()
        dialog.binding.buttonApply.performClick()
        idle()
        assertEquals("City 41", ReportScreen.rows(a.binding.contentDrawer.filterRv)[0].findViewById<TextView>(R.id.filter_values).text.toString())
        a.binding.contentDrawer.buttonApply.performClick()
        assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.setDashboardPromptValues") } })
        assertTrue(page.asked.last { it.startsWith("obips.mobile.setDashboardPromptValues") }.contains("City 41"))
        page.done = true
    }
}
