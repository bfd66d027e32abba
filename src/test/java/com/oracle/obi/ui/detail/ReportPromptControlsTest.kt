package com.oracle.obi.ui.detail

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.appyvet.rangebar.RangeBar
import com.google.gson.Gson
import com.oracle.obi.AppTestSupport
import com.oracle.obi.AppTestSupport.idle
import com.oracle.obi.AppTestSupport.idleFor
import com.oracle.obi.AppTestSupport.waitUntil
import com.oracle.obi.R
import com.oracle.obi.common.utils.ObiJsCommandConstants
import com.oracle.obi.ui.detail.ReportScreen.all
import com.oracle.obi.ui.detail.ReportScreen.event
import com.oracle.obi.ui.detail.ReportScreen.item
import com.oracle.obi.ui.detail.ReportScreen.login
import com.oracle.obi.ui.detail.ReportScreen.open
import com.oracle.obi.ui.detail.ReportScreen.play
import com.oracle.obi.ui.prompts.PromptBetweenListDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The report screen's between, slider and calendar prompts (issue 11), each used from the drawer, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceCookieManagerShadow::class, DevicePdfRendererShadow::class, DevicePdfRendererShadow.PageShadow::class, ScriptWebViewShadow::class])
class ReportPromptControlsTest {

    companion object {
        @BeforeClass @JvmStatic fun start() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { AppTestSupport.stopServer() }
    }

    private fun prompt(id: Int, caption: String, control: String, operator: String, current: String, more: String = "", db: String = "date") =
        """{"promptID":$id,"caption":"$caption","uiControlType":"$control","operator":"$operator",
            "dataType":{"isHierarchy":false,"isDoubleColumnInput":false,"displayColumnDBPrimaryType":"$db"},
            "requireUserInput":false,$more"currentValues":{"currentOperator":"$operator","values":[$current]}}"""
    private fun v(code: String) = """{"caption":"$code","codeValue":"$code","eType":0}"""
    private val prompts = """[{"collectionID":"c1","currentPage":0,"promptSteps":[{"autoApplyPrompt":false,"prompts":[
        ${prompt(1, "Units", "editBox", "between", "")},
        ${prompt(2, "Month", "dropDown", "between", "", """"multiSelect":false,"availableOptions":{"populatedOptions":[]},""")},
        ${prompt(3, "Price", "slider", "between", "${v("100")},${v("900")}", """"availableOptions":{"sliderRangeLowLimit":"0","sliderRangeHighLimit":"1000"},""")},
        ${prompt(4, "Day", "calendar", "in", "")},
        ${prompt(5, "Period", "calendar", "between", "", db = "timeStamp")}]}]}]"""
    private val months = """{"promptId":2,"promptCollectionId":"c1","resultJSON":{"availableValues":[${v("Jan")},${v("Feb")},${v("Mar")}],"bMoreValues":false,"nCurrentPage":0}}"""

    /** Sets a date, then a time, on the pickers the app shows, as a user confirms each. */
    private fun pick(a: ReportDetailActivity, year: Int, month: Int, day: Int) {
        idle()
        (a.supportFragmentManager.findFragmentByTag("datePicker") as DialogFragment).dialog.let { it as DatePickerDialog }.apply {
            updateDate(year, month, day); getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
        (a.supportFragmentManager.findFragmentByTag("timePicker") as DialogFragment).dialog.let { it as TimePickerDialog }.apply {
            updateTime(10, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        idle()
    }

    /** A finger on the bar at a fraction of its width: down, then up. */
    private fun drag(bar: RangeBar, at: Float) {
        val pad = bar.height / 2f
        val x = pad + (bar.width - 2 * pad) * at
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), it, x, pad, 0))
        }
    }

    @Test
    fun betweenSliderAndCalendarPromptsSendTheChosenValuesWithApply() {
        val vm = login()
        val report = item(vm, "/shared/Sales", "Revenue by Region")
        val a = open(report)
        val page = play(a) { e ->
            when {
                e == ObiJsCommandConstants.GET_PAGE_METADATA -> """{"currentPageIndex":0,"itemInfo":${Gson().toJson(report)},"pages":[{"id":"p1","name":"p1","caption":"${report.caption}","itemInfo":${Gson().toJson(report)}}]}"""
                e == ObiJsCommandConstants.GET_PROMPT_METADATA -> prompts
                e.startsWith("obips.mobile.getEventContext") -> months
                else -> "ok"
            }
        }
        event(a, "pageOnload")
        assertTrue(waitUntil { a.binding.contentDrawer.filterRv.adapter?.itemCount == 5 })
        a.binding.fabFilter.performClick()
        idle()
        fun rows() = ReportScreen.rows(a.binding.contentDrawer.filterRv)
        /** A tap on the prompt's name slides its control open. */
        fun expand(row: Int) {
            rows()[row].findViewById<View>(R.id.filter_name).performClick()
            idleFor(400)
            assertTrue(rows()[row].findViewById<View>(R.id.frame_content).height > 0)
        }
        fun shown(row: Int) = rows()[row].findViewById<TextView>(R.id.filter_values).text.toString()
        // the between edit box: a from and a to typed, its own Apply
        expand(0)
        rows()[0].all(EditText::class.java).let { it[0].setText("10"); it[1].setText("20") }
        rows()[0].findViewById<View>(R.id.button_apply).performClick()
        idle()
        assertEquals("10, 20", shown(0))
        // the between list: its dialog asks the page for values; a from and a to are picked, each in its field
        rows()[1].findViewById<View>(R.id.filter_name).performClick()
        idle()
        assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.getDashboardPromptAvailableValues('c1','2')") } })
        event(a, "promptValuesReady")
        assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.getEventContext") } })
        idle()
        val dialog = a.supportFragmentManager.findFragmentByTag("Title") as PromptBetweenListDialog
        fun choose(field: EditText, caption: String) {
            assertTrue(field.requestFocus())
            ReportScreen.rows(dialog.binding.filterRv).first { it.findViewById<TextView>(R.id.text_caption).text == caption }.performClick()
            assertEquals(caption, field.text.toString())
        }
        choose(dialog.binding.textSearchFrom, "Jan")
        choose(dialog.binding.textSearchTo, "Mar")
        dialog.binding.buttonApply.performClick()
        idle()
        assertEquals("Jan, Mar", shown(1))
        // the slider: its pins as the user drags them, the values shown in its fields, its own Apply
        expand(2)
        val bar = rows()[2].all(RangeBar::class.java).single()
        drag(bar, 0.25f)
        drag(bar, 0.75f)
        val fields = rows()[2].all(EditText::class.java)
        assertEquals(listOf("250", "750"), fields.map { it.text.toString() })
        // a value typed in the to field wins over the pin
        assertTrue(fields[1].requestFocus())
        fields[1].setText("800")
        rows()[2].findViewById<View>(R.id.button_apply).performClick()
        idle()
        assertEquals("250 - 800", shown(2))
        // the calendar: one date (a date column drops the time); the between calendar: two (a timestamp keeps it)
        expand(3)
        rows()[3].findViewById<View>(R.id.text_calendar).performClick()
        pick(a, 2026, 0, 15)
        assertEquals("2026-01-15", shown(3))
        expand(4)
        rows()[4].findViewById<View>(R.id.from_calendar).performClick()
        pick(a, 2026, 1, 1)
        rows()[4].findViewById<View>(R.id.to_calendar).performClick()
        pick(a, 2026, 2, 31)
        assertTrue(shown(4), Regex("2026-02-01 10:30:\\d\\d - 2026-03-31 10:30:\\d\\d").matches(shown(4)))
        // Apply in the drawer sends every prompt's chosen values to the page
        a.binding.contentDrawer.buttonApply.performClick()
        assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.setDashboardPromptValues") } })
        val set = page.asked.first { it.startsWith("obips.mobile.setDashboardPromptValues") }
        fun sent(id: Int) = Regex("\"promptID\":$id,\"promptValues\":\\[(.*?)]").find(set)?.groupValues?.get(1)
        fun values(vararg v: String) = v.joinToString(",") { """{"value":"$it","eType":0}""" }
        assertEquals(values("10", "20"), sent(1))
        assertEquals(values("Jan", "Mar"), sent(2))
        assertEquals(values("250", "800"), sent(3))
        assertTrue(set, set.contains("\"promptValueRange\":{\"min\":\"250\",\"max\":\"800\"}"))
        assertEquals(values("2026-01-15"), sent(4))
        assertTrue(set, sent(5)!!.matches(Regex("""\{"value":"2026-02-01 10:30:\d\d","eType":0},\{"value":"2026-03-31 10:30:\d\d","eType":0}""")))
        page.done = true
    }
}
