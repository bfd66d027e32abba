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
import com.oracle.obi.AppTestSupport
import com.oracle.obi.AppTestSupport.idle
import com.oracle.obi.AppTestSupport.idleFor
import com.oracle.obi.AppTestSupport.waitUntil
import com.oracle.obi.R
import com.oracle.obi.handlers.prompts.FilterDrawerHandler
import com.oracle.obi.ui.detail.ReportScreen.all
import com.oracle.obi.ui.detail.ReportScreen.event
import com.oracle.obi.ui.prompts.PromptBetweenListDialog
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The report screen's between, slider and calendar prompts, each used from the drawer, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceCookieManagerShadow::class, DevicePdfRendererShadow::class, DevicePdfRendererShadow.PageShadow::class, ScriptWebViewShadow::class])
class ReportPromptControlsTest {

    companion object {
        @BeforeClass @JvmStatic fun start() { AppTestSupport.startServer() }
        @AfterClass @JvmStatic fun stop() { AppTestSupport.stopServer() }
    }

    private fun prompt(id: Int, caption: String, control: String, operator: String, current: String, more: String = "", db: String = "date", required: Boolean = false) =
        """{"promptID":$id,"caption":"$caption","uiControlType":"$control","operator":"$operator",
            "dataType":{"isHierarchy":false,"isDoubleColumnInput":false,"displayColumnDBPrimaryType":"$db"},
            "requireUserInput":$required,$more"currentValues":{"currentOperator":"$operator","values":[$current]}}"""
    private fun v(code: String) = """{"caption":"$code","codeValue":"$code","eType":0}"""
    private fun page(autoApply: Boolean, vararg prompts: String) =
        """[{"collectionID":"c1","currentPage":0,"promptSteps":[{"autoApplyPrompt":$autoApply,"prompts":[${prompts.joinToString(",")}]}]}]"""
    private val range = """"availableOptions":{"sliderRangeLowLimit":"0","sliderRangeHighLimit":"1000"},"""
    private val day = prompt(4, "Day", "calendar", "in", "")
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

    /** The report opened and its page played with these prompts, the drawer opened: what a user sees and what the page receives. */
    private inner class Drawer(prompts: String, count: Int) {
        private val opened = ReportScreen.withPrompts(prompts, count) { e -> if (e.startsWith("obips.mobile.getEventContext")) months else "ok" }
        val a = opened.first
        val page = opened.second
        fun rows() = ReportScreen.rows(a.binding.contentDrawer.filterRv)
        /** A tap on the prompt's name slides its control open. */
        fun expand(row: Int): View {
            rows()[row].findViewById<View>(R.id.filter_name).performClick()
            idleFor(400)
            assertTrue(rows()[row].findViewById<View>(R.id.frame_content).height > 0)
            return rows()[row]
        }
        fun shown(row: Int) = rows()[row].findViewById<TextView>(R.id.filter_values).text.toString()
        fun sets() = page.asked.filter { it.startsWith("obips.mobile.setDashboardPromptValues") }
        /** A tap on a between list prompt opens its dialog, which asks the page for values; once they are shown, the dialog. */
        fun betweenList(row: Int): PromptBetweenListDialog {
            rows()[row].findViewById<View>(R.id.filter_name).performClick()
            idle()
            assertTrue(waitUntil { page.asked.any { it.startsWith("obips.mobile.getDashboardPromptAvailableValues('c1','2')") } })
            event(a, "promptValuesReady")
            val dialog = a.supportFragmentManager.findFragmentByTag("Title") as PromptBetweenListDialog
            assertTrue(waitUntil { dialog.binding.filterRv.adapter?.itemCount == 3 })
            return dialog
        }
        /** The values the last setDashboardPromptValues gave the prompt. */
        fun sent(id: Int) = Regex("\"promptID\":$id,\"promptValues\":\\[(.*?)]").find(sets().last())?.groupValues?.get(1)
    }

    /** A value picked in the list while the field has the focus, as a user taps the field, then the row. */
    private fun choose(dialog: PromptBetweenListDialog, field: EditText, caption: String) {
        assertTrue(field.requestFocus())
        ReportScreen.rows(dialog.binding.filterRv).first { it.findViewById<TextView>(R.id.text_caption).text == caption }.performClick()
        assertEquals(caption, field.text.toString())
    }

    private fun values(vararg v: String) = v.joinToString(",") { """{"value":"$it","eType":0}""" }

    @Test
    fun betweenSliderAndCalendarPromptsSendTheChosenValuesWithApply() {
        val d = Drawer(page(false,
            prompt(1, "Units", "editBox", "between", ""),
            prompt(2, "Month", "dropDown", "between", "", """"multiSelect":false,"availableOptions":{"populatedOptions":[]},"""),
            prompt(3, "Price", "slider", "between", "${v("100")},${v("900")}", range),
            day,
            prompt(5, "Period", "calendar", "between", "", db = "timeStamp")), 5)
        val (a, page) = d.a to d.page
        // the between edit box: a from and a to typed, its own Apply
        d.expand(0).all(EditText::class.java).let { it[0].setText("10"); it[1].setText("20") }
        d.rows()[0].findViewById<View>(R.id.button_apply).performClick()
        idle()
        assertEquals("10, 20", d.shown(0))
        // the between list: a from and a to are picked, each in its field
        val dialog = d.betweenList(1)
        choose(dialog, dialog.binding.textSearchFrom, "Jan")
        choose(dialog, dialog.binding.textSearchTo, "Mar")
        dialog.binding.buttonApply.performClick()
        idle()
        assertEquals("Jan, Mar", d.shown(1))
        // the slider: its pins as the user drags them, the values shown in its fields, its own Apply
        val bar = d.expand(2).all(RangeBar::class.java).single()
        drag(bar, 0.25f)
        drag(bar, 0.75f)
        val fields = d.rows()[2].all(EditText::class.java)
        assertEquals(listOf("250", "750"), fields.map { it.text.toString() })
        // a value typed in the to field wins over the pin
        assertTrue(fields[1].requestFocus())
        fields[1].setText("800")
        d.rows()[2].findViewById<View>(R.id.button_apply).performClick()
        idle()
        assertEquals("250 - 800", d.shown(2))
        // the calendar: one date (a date column drops the time); the between calendar: two (a timestamp keeps it)
        d.expand(3).findViewById<View>(R.id.text_calendar).performClick()
        pick(a, 2026, 0, 15)
        assertEquals("2026-01-15", d.shown(3))
        d.expand(4).findViewById<View>(R.id.from_calendar).performClick()
        pick(a, 2026, 1, 1)
        d.rows()[4].findViewById<View>(R.id.to_calendar).performClick()
        pick(a, 2026, 2, 31)
        assertTrue(d.shown(4), Regex("2026-02-01 10:30:\\d\\d - 2026-03-31 10:30:\\d\\d").matches(d.shown(4)))
        // Apply in the drawer sends every prompt's chosen values to the page
        a.binding.contentDrawer.buttonApply.performClick()
        assertTrue(waitUntil { d.sets().isNotEmpty() })
        val set = d.sets().single()
        assertEquals(values("10", "20"), d.sent(1))
        assertEquals(values("Jan", "Mar"), d.sent(2))
        assertEquals(values("250", "800"), d.sent(3))
        assertTrue(set, set.contains("\"promptValueRange\":{\"min\":\"250\",\"max\":\"800\"}"))
        assertEquals(values("2026-01-15"), d.sent(4))
        assertTrue(set, d.sent(5)!!.matches(Regex("""\{"value":"2026-02-01 10:30:\d\d","eType":0},\{"value":"2026-03-31 10:30:\d\d","eType":0}""")))
        page.done = true
    }

    @Test
    fun aBetweenListWithOnlyItsToPickedSendsAnEmptyFromBeforeIt() {
        val d = Drawer(page(false, prompt(2, "Month", "dropDown", "between", "", """"multiSelect":false,"availableOptions":{"populatedOptions":[]},""")), 1)
        val dialog = d.betweenList(0)
        choose(dialog, dialog.binding.textSearchTo, "Mar")
        dialog.binding.buttonApply.performClick()
        idle()
        d.a.binding.contentDrawer.buttonApply.performClick()
        assertTrue(waitUntil { d.sets().isNotEmpty() })
        assertEquals(values("", "Mar"), d.sent(2))
        d.page.done = true
    }

    @Test
    fun anAutoApplyStepSendsEachChangeOnceEveryRequiredPromptHasAValue() {
        // a required one-pin slider left unset (the slider constant) and a calendar, in a step that applies itself
        val d = Drawer(page(true, prompt(6, "Discount", "slider", "in", v(FilterDrawerHandler.PROMPT_SLIDER_CONSTANT), range, required = true), day), 2)
        assertEquals(View.GONE, d.a.binding.contentDrawer.buttonApply.visibility)
        val slider = d.expand(0)
        assertEquals("", slider.all(EditText::class.java)[1].text.toString())
        // a date alone: the required slider has no value, so the drawer stays and nothing goes to the page
        d.expand(1).findViewById<View>(R.id.text_calendar).performClick()
        pick(d.a, 2026, 0, 15)
        assertTrue(d.a.isPromptsOpen())
        // the slider's one pin dragged and applied: the drawer closes and every value goes at once, once
        drag(slider.all(RangeBar::class.java).single(), 0.4f)
        d.rows()[0].findViewById<View>(R.id.button_apply).performClick()
        idle()
        assertTrue(!d.a.isPromptsOpen() && waitUntil { d.sets().isNotEmpty() })
        assertEquals(listOf(values("400"), values("2026-01-15")), listOf(d.sent(6), d.sent(4)))
        assertEquals(1, d.sets().size)
        d.page.done = true
    }
}
