/*
 * Renders filter prompts as collapsible rows. Each row holds an input control chosen by the
 * prompt's UI control type and operator: a one- or two-pin slider, one or two edit boxes, one or
 * two date pickers, or, for list-style types, a list dialog opened on expand. bind builds the row
 * and measures its content height after layout, storing it in the FilterItem so expand and
 * collapse can animate between zero and that height. The slider, edit box and calendar apply paths
 * write the prompt's selectedValues, refresh the row summary, collapse the row and report through
 * the optional FilterListener; the slider path does so only when a listener is set.
 */
package com.oracle.obi.handlers.prompts

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.appyvet.rangebar.RangeBar
import com.oracle.obi.R
import com.oracle.obi.common.utils.PROMPT_OPERATOR
import com.oracle.obi.common.utils.PROMPT_UI_CONTROL_TYPE
import com.oracle.obi.databinding.DialogSliderChangeBinding
import com.oracle.obi.databinding.RowFilterBinding
import com.oracle.obi.databinding.ViewFilterBetweenCalendarBinding
import com.oracle.obi.databinding.ViewFilterBetweenEditBoxBinding
import com.oracle.obi.databinding.ViewFilterCalendarBinding
import com.oracle.obi.databinding.ViewFilterEditBoxBinding
import com.oracle.obi.databinding.ViewFilterSliderBinding
import com.oracle.obi.models.AvailableValuesWrapper
import com.oracle.obi.models.Prompt
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.PromptSearch
import com.oracle.obi.models.PromptSetRange
import com.oracle.obi.models.PromptSetValue
import com.oracle.obi.models.PromptSetValueWithCaption
import com.oracle.obi.ui.prompts.BasePromptListDialog
import com.oracle.obi.ui.prompts.PromptBetweenListDialog
import com.oracle.obi.ui.prompts.PromptListDialog
import com.oracle.obi.utils.DateTimePicker
import com.oracle.obi.utils.NumberUtils
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.generics.GenericTextWatcher
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * items is indexed directly by position, so getItemCount and onBindViewHolder both depend on it;
 * activity supplies the date picker's host and the fragment manager the list dialogs are shown on.
 */
class FilterAdapter(val items: List<FilterItem>, val activity: AppCompatActivity)
    : RecyclerView.Adapter<FilterAdapter.FilterHolder>() {

    val TAG = "FilterAdapter"
    /**
     * Timestamp prompts are formatted with the date-time pattern and all other prompts with the
     * date-only pattern, in showCalendarPickerAndSetData.
     */
    val CALENDAR_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    val CALENDAR_DATE_FORMAT = "yyyy-MM-dd"
    /**
     * Optional for slider, edit box and calendar rows, but expandContent and
     * showPromptListBetweenDialog dereference it with !!, so it must be set before a list-style
     * row is expanded.
     */
    var listener: FilterListener? = null


    /**
     * Invoked only after the picker has written the formatted string into its TextView, so the
     * view's text already equals value when this runs.
     */
    interface dateValueCallback {
        fun onDatePicked(value: String)
    }

    /**
     * The rows themselves call only onFilterValueChangedPerPrompt and onPromptClosed; the whole
     * listener is also handed to the list dialogs for list-style prompts.
     */
    interface FilterListener {

        fun onPromptOpened(prompt: Prompt, callback: ValuesCallback)
        fun onPromptSearchRequested(prompt: Prompt, promptSeach: PromptSearch, callback: ValuesCallback)
        fun onFilterValueChangedPerPrompt(prompt: Prompt, promptMetaDatum: PromptMetaDatum)
        fun onPromptClosed(prompt: Prompt)
    }

    /**
     * Returns a prompt's available values to the caller that requested them through onPromptOpened
     * or onPromptSearchRequested.
     */
    interface ValuesCallback {
        fun onDataReady(promp: Prompt, values: AvailableValuesWrapper)
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder {
        // Inflated without a parent, so the row root's XML layout attributes are not applied and
        // RecyclerView supplies default layout params when it attaches the view.
        val binding = RowFilterBinding.inflate(LayoutInflater.from(parent.context))
        return FilterHolder(binding)
    }

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Inner, so every row reads the adapter's current listener and activity rather than a copy
     * taken at creation.
     */
    inner class FilterHolder(val binding: RowFilterBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Read on each access, so inflation always uses the context of the row currently holding
         * this binding.
         */
        private val layoutInflater: LayoutInflater
            get() = LayoutInflater.from(binding.root.context)

        /**
         * Order matters: the old control is removed before the new one is added, click listeners
         * are installed, and the frame height is fixed from item.open before any layout pass can
         * measure it.
         */
        fun bind(item: FilterItem) {

            binding.item = item

            // The summary line appears only when the prompt already has selected text; otherwise
            // it is removed from layout entirely.
            if (item.prompt.getSelectedValuesText().isNotEmpty()) {
                binding.filterValues.text = item.prompt.getSelectedValuesText()
                binding.filterValues.visibility = View.VISIBLE
            } else
                binding.filterValues.visibility = View.GONE

            // Holders are recycled, so without clearing, a previous item's control would stay
            // stacked above the new one.
            binding.layoutContent.removeAllViews()

            // List-style control types add nothing here; their values are chosen in a dialog that
            // expandContent opens.
            when (item.prompt.uiControlType) {
                PROMPT_UI_CONTROL_TYPE.EDIT_BOX -> buildEditBox(item)
                PROMPT_UI_CONTROL_TYPE.SLIDER -> buildSlider(item)
                PROMPT_UI_CONTROL_TYPE.CALENDAR -> buildCalendar(item)
            }

            applyListeners(item)
            checkInitialState(item)

            // Measurement runs only for a fresh item or one flagged to be redrawn open; any other
            // stored height is reused as is.
            if (item.height == FilterItem.REDRAW_OPEN ||
                    item.height == FilterItem.UNDEFINED)

                binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {

                        // Removed at once so the measurement runs a single time per bind, not on
                        // every later layout.
                        binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // A fresh item starts closed with the filter icon, while the redraw flag
                        // reopens it with the close icon.
                        if (item.height == FilterItem.UNDEFINED) {
                            item.open = false
                            binding.buttonOpen.setImageResource(R.drawable.ic_filter_gray)
                        } else if (item.height == FilterItem.REDRAW_OPEN) {
                            item.open = true
                            binding.buttonOpen.setImageResource(R.drawable.ic_close_black)
                        }

                        // The stored height only grows. For example, a stored 200 with a measured
                        // 260 becomes 260, but a measured 150 keeps 200.
                        if (binding.layoutContent.height > item.height)
                            item.height = binding.layoutContent.height

                        // Reapplied because the branch above may have flipped item.open, so the
                        // frame must switch between WRAP_CONTENT and 0 to match.
                        checkInitialState(item)

                    }
                })
        }

        //CONSTRUCT SLIDER
        private fun buildSlider(item: FilterItem) {


            val binding = ViewFilterSliderBinding.inflate(layoutInflater)

            val rangeBar = binding.rangeBar

            // With BETWEEN both pins and both value boxes are used. Otherwise the pin range is
            // disabled and only the right pin and the final value box carry the value.
            if (item.prompt.operator == PROMPT_OPERATOR.BETWEEN) {
                rangeBar.setRangeBarEnabled(true)
                binding.sliderValueLayout.visibility = View.VISIBLE
                binding.rangeTextTo.visibility = View.VISIBLE
            } else {
                rangeBar.setRangeBarEnabled(false)
                binding.sliderValueLayout.visibility = View.GONE
                binding.rangeTextTo.visibility = View.GONE
            }

            val txtInitialValue = binding.txtInitialValue
            val txtFinalValuew = binding.txtFinalValuew
            // Watchers are attached before the boxes are prefilled below, but updateSlider ignores
            // a field without focus, so those setText calls do not move the pins.
            setTextListener(item, txtInitialValue, txtFinalValuew, binding, rangeBar)

            val options = item.prompt.availableOptions

            options?.let {
                // Tick positions span 0 to 1000 while lowestValue and highestValue carry the
                // prompt's limits; a missing limit becomes 0.0 and its label text is left empty.
                rangeBar.tickStart = 0f
                rangeBar.tickEnd = 1000f
                rangeBar.lowestValue = (options.sliderRangeLowLimit?.toDouble() ?: 0.0)
                rangeBar.highestValue = (options.sliderRangeHighLimit?.toDouble() ?: 0.0)

                binding.minValueTxt.text = options.sliderRangeLowLimit
                binding.maxValueTxt.text = options.sliderRangeHighLimit
            }

            val values = item.prompt.currentValues

            var leftPinValue = 0f
            var rightPinValueSd = 0f

            // One current value sets only the right pin, unless it is the slider placeholder,
            // which resets both pins to 0. Two values set both pins. For example, ["10", "50"]
            // gives left 10 and right 50, while three or more leave both pins at 0.
            values?.let {
                if (values.values.isNotEmpty())
                    when (values.values.size) {
                        1 ->


                            if (values.values[0].codeValue!! == FilterDrawerHandler.PROMPT_SLIDER_CONSTANT) {
                                leftPinValue = 0f
                                rightPinValueSd = 0f
                            } else {
                                rightPinValueSd = values.values[0].codeValue?.toFloat() ?: 0f
                                binding.txtFinalValuew.setText(values.values[0].codeValue)
                            }
                        2 -> {
                            leftPinValue = values.values[0].codeValue?.toFloat() ?: 0f
                            rightPinValueSd = values.values[1].codeValue?.toFloat() ?: 0f
                            binding.txtInitialValue.setText(values.values[0].codeValue)
                            binding.txtFinalValuew.setText(values.values[1].codeValue)

                        }
                    }

                // This runs even when the list is empty, placing both pins at 0.
                rangeBar.setRangePinsByValue(leftPinValue, rightPinValueSd)
            }


            // Grouping commas are stripped so formatted text parses. For example, "1,250.5" is
            // sent as "1250.5".
            binding.buttonApply.setOnClickListener {

                val initVal = binding.txtInitialValue.text.toString().replace(",", "")
                val finalVal = binding.txtFinalValuew.text.toString().replace(",", "")

                launchSliderEvent(initVal, finalVal, item)

                // The summary is built from the typed strings, not from selectedValues. For
                // example, BETWEEN with "10" and "50" shows "10 - 50". If no listener is set,
                // selectedValues keeps its previous content and decides visibility alone.
                if (item.prompt.selectedValues == null ||
                        item.prompt.selectedValues!!.size <= 0) {

                    this@FilterHolder.binding.filterValues.visibility = View.GONE

                } else {

                    val buffer = StringBuffer()
                    if (item.prompt.operator == PROMPT_OPERATOR.BETWEEN) {
                        buffer.append(initVal)
                        buffer.append(" - ")
                    }

                    buffer.append(finalVal)

                    this@FilterHolder.binding.filterValues.text = buffer.toString()
                    this@FilterHolder.binding.filterValues.visibility = View.VISIBLE
                }
            }

            rangeBar.setOnRangeBarChangeListener { rangeBar, leftPinIndex, rightPinIndex, leftPinValue, rightPinValue, leftPinValueDouble, rightPinValueDouble ->
                ObiLog.d(TAG, "setOnRangeBarChangeListener")
                // Typed input takes precedence over pin changes
                if (binding.txtFinalValuew.hasFocus() || binding.txtInitialValue.hasFocus())
                    return@setOnRangeBarChangeListener

                // Clearing focus makes the watchers' updateSlider calls return early, so the
                // setText below cannot feed the pin values back into the bar.
                binding.txtInitialValue.clearFocus()
                binding.txtFinalValuew.clearFocus()

                if (item.prompt.operator == PROMPT_OPERATOR.BETWEEN)
                    binding.txtInitialValue.setText(NumberUtils.formatDecimal(leftPinValueDouble))

                binding.txtFinalValuew.setText(NumberUtils.formatDecimal(rightPinValueDouble))

            }


            // Runs while a pin is dragged, updating the boxes live. Focus is cleared first so the
            // drag wins over any typing in progress.
            rangeBar.setOnRangeBarMovingListener { rangeBar, leftPinIndex, rightPinIndex, leftPinText, rightPinText, leftPinValue, rightPinValue ->
                binding.txtInitialValue.clearFocus()
                binding.txtFinalValuew.clearFocus()

                ObiLog.d(TAG, "setOnRangeBarMovingListener")


                if (item.prompt.operator == PROMPT_OPERATOR.BETWEEN)
                    binding.txtInitialValue.setText(NumberUtils.formatDecimal(leftPinValue))

                binding.txtFinalValuew.setText(NumberUtils.formatDecimal(rightPinValue))
            }

            this@FilterHolder.binding.layoutContent.addView(binding.root)
        }

        /**
         * An emptied field only shows an error and leaves the pins where they are; any other edit
         * is pushed to the bar through updateSlider.
         */
        private fun setTextListener(item: FilterItem, txtInitialValue: EditText, txtFinalValuew: EditText, binding: ViewFilterSliderBinding, rangeBar: RangeBar) {
            txtInitialValue.addTextChangedListener(object : GenericTextWatcher() {
                override fun afterTextChanged(editable: Editable) {
                    val s = txtInitialValue.text?.toString()!!
                    if (s.isEmpty()) {
                        txtInitialValue.error = txtInitialValue.context.getString(R.string.empty_field)
                    } else {
                        updateSlider(item, txtInitialValue, binding, rangeBar)
                    }
                }
            })
            txtFinalValuew.addTextChangedListener(object : GenericTextWatcher() {
                override fun afterTextChanged(editable: Editable) {
                    val s = txtFinalValuew.text?.toString()!!
                    if (s.isEmpty()) {
                        txtFinalValuew.error = txtFinalValuew.context.getString(R.string.empty_field)
                    } else {
                        updateSlider(item, txtFinalValuew, binding, rangeBar)
                    }
                }
            })
        }

        /**
         * txtInitialValue is whichever box was edited, and the pins move only while that box has
         * focus, that is, while the user is typing. Without BETWEEN, the left pin is held at 0 and
         * the right pin takes the final box. Text that does not parse, for example "12a", puts an
         * error on the edited box and leaves the pins unchanged.
         */
        fun updateSlider(item: FilterItem, txtInitialValue: EditText, sliderBinding: ViewFilterSliderBinding, rangeBar: RangeBar) {
            if (!txtInitialValue.hasFocus())
                return

            try {
                val finalVal = sliderBinding.txtFinalValuew.text.toString().replace(",", "")
                val initVal = sliderBinding.txtInitialValue.text.toString().replace(",", "")

                if (item.prompt.operator == PROMPT_OPERATOR.BETWEEN) {
                    if (initVal.isNotEmpty() || finalVal.isNotEmpty())
                        rangeBar.setRangePinsByValue(initVal.toFloat(), finalVal.toFloat())
                } else {
                    rangeBar.setRangePinsByValue(0f, finalVal.toFloat())
                }
            } catch (e: NumberFormatException) {
                txtInitialValue.error = txtInitialValue.context.getString(R.string.error)
            }
        }

        /**
         * Installs click handlers on both value boxes that open the manual-entry dialogs, initial
         * box first.
         */
        private fun setManualSliderValueSettingDialog(
                binding: ViewFilterSliderBinding, rangeBar: RangeBar) {

            showSliderInitialValueDialog(binding, rangeBar)
            showSliderFinalValueDialog(binding, rangeBar)
        }

        /**
         * The dialog is prefilled with the current final text. Apply keeps the left pin from the
         * initial box, moves the right pin to the parsed entry and writes the formatted number
         * back. A parse failure or empty entry shows an error and keeps the dialog open.
         */
        private fun showSliderFinalValueDialog(binding: ViewFilterSliderBinding, rangeBar: RangeBar) {
            binding.txtFinalValuew.setOnClickListener {
                val dialogBinding = DialogSliderChangeBinding.inflate(layoutInflater)

                val dialog = Dialog(binding.root.context)
                dialog.setContentView(dialogBinding.root)
                dialogBinding.sliderValue.text = binding.txtFinalValuew.text

                dialogBinding.buttonCancel.setOnClickListener({ view -> dialog.dismiss() })

                dialogBinding.buttonApply.setOnClickListener { view ->
                    val text = dialogBinding.sliderValue.text?.toString()!!
                    if (text.isNotEmpty()) {

                        try {
                            val initVal = binding.txtInitialValue.text.toString().replace(",", "")
                            val finalVal = dialogBinding.sliderValue.text.toString().replace(",", "").toFloat()
                            rangeBar.setRangePinsByValue(initVal.toFloat(), finalVal)
                            binding.txtFinalValuew.setText(NumberUtils.formatDecimal(finalVal.toDouble()))

                            dialog.dismiss()

                        } catch (e: NumberFormatException) {
                            dialogBinding.sliderValue.error = dialogBinding.root.context.getString(R.string.error)
                        }

                    } else {
                        dialogBinding.sliderValue.error = dialogBinding.root.context.getString(R.string.empty_field)
                    }
                }
                dialog.show()
            }
        }

        /**
         * Mirror of the final-value dialog: the right pin keeps the final box's value and only the
         * left pin and initial box take the parsed entry.
         */
        fun showSliderInitialValueDialog(sliderBinding: ViewFilterSliderBinding, rangeBar: RangeBar) {
            sliderBinding.txtInitialValue.setOnClickListener {
                val dialogBinding = DialogSliderChangeBinding.inflate(layoutInflater)

                val dialog = Dialog(sliderBinding.root.context)
                dialog.setContentView(dialogBinding.root)
                dialogBinding.sliderValue.text = sliderBinding.txtInitialValue.text

                dialogBinding.buttonCancel.setOnClickListener({ view -> dialog.dismiss() })

                dialogBinding.buttonApply.setOnClickListener { view ->
                    val text = dialogBinding.sliderValue.text?.toString()!!
                    if (text.isNotEmpty()) {

                        try {
                            val finalVal = sliderBinding.txtFinalValuew.text.toString().replace(",", "")
                            val initVal = dialogBinding.sliderValue.text.toString().replace(",", "").toFloat()
                            rangeBar.setRangePinsByValue(initVal, finalVal.toFloat())
                            sliderBinding.txtInitialValue.setText(NumberUtils.formatDecimal(initVal.toDouble()))

                            dialog.dismiss()

                        } catch (e: NumberFormatException) {
                            dialogBinding.sliderValue.error = dialogBinding.root.context.getString(R.string.error)
                        }

                    } else {
                        dialogBinding.sliderValue.error = dialogBinding.root.context.getString(R.string.empty_field)
                    }
                }
                dialog.show()
            }
        }

        //CONSTRUCT EDIT BOX
        private fun buildEditBox(item: FilterItem) {

            if (item.prompt.operator == PROMPT_OPERATOR.BETWEEN) {
                buildBetweenEditBox(item)
            } else {
                val binding = ViewFilterEditBoxBinding.inflate(layoutInflater)

                // The event fires before the summary is adjusted, so the row collapses and the
                // listener is told even when the box is empty. An empty entry is sent as one empty
                // string.
                binding.buttonApply.setOnClickListener { view ->


                    val values = ArrayList<String>()

                    if (binding.textSearch.text != null)
                        values.add(binding.textSearch.text.toString())

                    launchEditTextEvent(values, item)

                    // launchEditTextEvent has already made the summary visible, so this branch
                    // hides it again for an empty box.
                    if (binding.textSearch.text.isNotEmpty()) {
                        this@FilterHolder.binding.filterValues.text = item.prompt.getSelectedValuesText()
                        this@FilterHolder.binding.filterValues.visibility = View.VISIBLE
                    } else
                        this@FilterHolder.binding.filterValues.visibility = View.GONE
                }

                // Only the first current value is shown, and the slider placeholder is never
                // written into the box.
                val values = item.prompt.currentValues
                values?.let {
                    if (values.values.size > 0)
                        if (values.values[0].codeValue != FilterDrawerHandler.PROMPT_SLIDER_CONSTANT)
                            binding.textSearch.setText(values.values[0].codeValue)
                }


                this@FilterHolder.binding.layoutContent.addView(binding.root)
            }
        }

        /**
         * Both boxes are always sent, empty or not, in from/to order. For example, an empty from
         * box and "100" send ["", "100"]. The summary stays visible if either box has text.
         */
        fun buildBetweenEditBox(item: FilterItem) {

            val binding = ViewFilterBetweenEditBoxBinding.inflate(layoutInflater)

            binding.buttonApply.setOnClickListener { view ->

                val values = ArrayList<String>()

                if (binding.textSearchFrom.text != null)
                    values.add(binding.textSearchFrom.text.toString())

                if (binding.textSearchTo.text != null)
                    values.add(binding.textSearchTo.text.toString())

                launchEditTextEvent(values, item)

                if (binding.textSearchFrom.text.isNotEmpty()) {

                    this@FilterHolder.binding.filterValues.text = item.prompt.getSelectedValuesText()
                    this@FilterHolder.binding.filterValues.visibility = View.VISIBLE

                } else if (binding.textSearchTo.text.isNotEmpty()) {

                    this@FilterHolder.binding.filterValues.text = item.prompt.getSelectedValuesText()
                    this@FilterHolder.binding.filterValues.visibility = View.VISIBLE
                } else
                    this@FilterHolder.binding.filterValues.visibility = View.GONE
            }

            // The from box takes the first current value and the to box the second, each skipped
            // when it is the slider placeholder.
            val values = item.prompt.currentValues
            values?.let {
                if (values.values.size > 0) {

                    if (values.values[0].codeValue != FilterDrawerHandler.PROMPT_SLIDER_CONSTANT)
                        binding.textSearchFrom.setText(values.values[0].codeValue)

                    if (values.values.size > 1) {
                        if (values.values[1].codeValue != FilterDrawerHandler.PROMPT_SLIDER_CONSTANT)
                            binding.textSearchTo.setText(values.values[1].codeValue)
                    }

                }
            }

            this@FilterHolder.binding.layoutContent.addView(binding.root)
        }

        //CONSTRUCT CALENDAR
        fun buildBetweenCalendar(item: FilterItem) {

            // The event is launched only once both dates have been picked
            var isFromExist = false
            // Both flags are local to this build, so a re-bind resets them. Once both are set,
            // every further pick relaunches the event with both texts.
            var isToExist = false

            val binding = ViewFilterBetweenCalendarBinding.inflate(layoutInflater)



            // The event reads both TextViews, which works because the picker writes its text
            // before calling back.
            binding.fromCalendar.setOnClickListener {

                showCalendarPickerAndSetData(binding.fromCalendar, item, object : dateValueCallback { override fun onDatePicked(value: String) {
                    isFromExist = true
                    if (isFromExist && isToExist)
                        launchCalendarEvent(binding.fromCalendar.text.toString(), binding.toCalendar.text.toString(), item)
                } })
            }

            binding.toCalendar.setOnClickListener {

                showCalendarPickerAndSetData(binding.toCalendar, item, object : dateValueCallback { override fun onDatePicked(value: String) {
                    isToExist = true
                    if (isFromExist && isToExist)
                        launchCalendarEvent(binding.fromCalendar.text.toString(), binding.toCalendar.text.toString(), item)
                } })
            }

            this@FilterHolder.binding.layoutContent.addView(binding.root)
        }

        /**
         * A single date sends only from, so the prompt ends up with exactly one selected value.
         */
        private fun buildCalendar(item: FilterItem) {

            if (item.prompt.operator == PROMPT_OPERATOR.BETWEEN) {
                buildBetweenCalendar(item)
            } else {

                val binding = ViewFilterCalendarBinding.inflate(layoutInflater)

                binding.textCalendar.setOnClickListener { view ->

                    showCalendarPickerAndSetData(binding.textCalendar, item, object : dateValueCallback { override fun onDatePicked(value: String) {
                        launchCalendarEvent(value, null, item)
                    } })

                }

                this@FilterHolder.binding.layoutContent.addView(binding.root)
            }
        }

        /**
         * The picker's listener does the work; onDismiss is empty, so cancelling changes neither
         * the TextView nor the prompt.
         */
        private fun showCalendarPickerAndSetData(textView: TextView, item: FilterItem, callback: dateValueCallback?) {

            val dateTimePicker = DateTimePicker(activity)
            dateTimePicker.listener = (object : DateTimePicker.DateTimeListener {
                override fun onDateTimeSet(year: Int, month: Int, day: Int, hour: Int, minute: Int) {

                    val calendar = Calendar.getInstance()

                    var date = SimpleDateFormat(CALENDAR_DATE_TIME_FORMAT, Locale.getDefault())
                            .format(calendar.time)

                    // The calendar starts at the current moment, so fields not set here, such as
                    // seconds, keep the current time's values. month goes straight into
                    // Calendar.MONTH, which counts from 0.
                    calendar[Calendar.YEAR] = year
                    calendar[Calendar.MONTH] = month
                    calendar[Calendar.DAY_OF_MONTH] = day

                    // Only a primary type of exactly "timeStamp" takes the picked hour and minute;
                    // any other or null type gets the date-only pattern.
                    if (item.prompt.dataType?.displayColumnDBPrimaryType == "timeStamp") {

                        calendar[Calendar.HOUR_OF_DAY] = hour
                        calendar[Calendar.MINUTE] = minute

                        date = SimpleDateFormat(CALENDAR_DATE_TIME_FORMAT, Locale.getDefault())
                                .format(calendar.time)

                    } else {

                        date = SimpleDateFormat(CALENDAR_DATE_FORMAT, Locale.getDefault())
                                .format(calendar.time)
                    }

                    // Written before the callback so handlers that read the view's text see the
                    // new date.
                    textView.setText(date)

                    callback?.let {
                        callback.onDatePicked(date)

                    }

                }

                override fun onDismiss() {}
            })
            dateTimePicker.show()


        }

        /**
         * Does nothing at all when no listener is set, so neither selectedValues nor the row
         * changes. With BETWEEN, two values and a min/max range are stored. Otherwise only the
         * final value is stored, and promptValueRange keeps whatever it held before.
         */
        private fun launchSliderEvent(leftPinValueDouble: String, rightPinValueDouble: String, item: FilterItem) {
            if (listener != null) {
                val initialVal = PromptSetValue()
                initialVal.eType = 0
                initialVal.value = leftPinValueDouble
                val finalVal = PromptSetValue()
                finalVal.eType = 0
                finalVal.value = rightPinValueDouble

                val range = PromptSetRange()
                range.min = leftPinValueDouble
                range.max = rightPinValueDouble

                val values = ArrayList<PromptSetValue>()
                if (item.prompt.operator == PROMPT_OPERATOR.BETWEEN) {
                    values.add(initialVal)
                    values.add(finalVal)

                    item.prompt.promptValueRange = range
                } else {
                    values.add(finalVal)
                }

                item.prompt.selectedValues = values
                onPromptChanged(item.prompt, item)
            }
        }

        /**
         * Caption-carrying values are built when the prompt needs a caption, which assumes caption
         * is non-null. to is appended only when given, so a single-date prompt gets one value and
         * a between prompt two.
         */
        fun launchCalendarEvent(from: String, to: String? = null, item: FilterItem) {

            val vals = ArrayList<PromptSetValue>()

            if (item.prompt.isCaptionNeeded) {
                vals.add(PromptSetValueWithCaption.getPromptSetValueWithCaption(item.prompt.caption!!, from, 0))
                if (to != null)
                    vals.add(PromptSetValueWithCaption.getPromptSetValueWithCaption(item.prompt.caption!!, to, 0))
            } else {
                vals.add(PromptSetValue.getPromptSetValue(from, 0))
                if (to != null)
                    vals.add(PromptSetValue.getPromptSetValue(to, 0))
            }
            item.prompt.selectedValues = vals


            binding.filterValues.text = item.prompt.getSelectedValuesText()
            binding.filterValues.visibility = View.VISIBLE

            onPromptChanged(item.prompt, item)
        }

        /**
         * Each string becomes one value of type 0 in the same order, with empty strings kept.
         */
        private fun launchEditTextEvent(textList: List<String>, item: FilterItem) {
            val vals = ArrayList<PromptSetValue>()
            for (text in textList) {
                val value = PromptSetValue()
                value.value = text
                value.eType = 0
                vals.add(value)
            }
            item.prompt.selectedValues = vals

            binding.filterValues.text = item.prompt.getSelectedValuesText()
            binding.filterValues.visibility = View.VISIBLE

            onPromptChanged(item.prompt, item)
        }

        /**
         * The collapse animation is started before the listener runs; parentObject must be
         * non-null or this throws.
         */
        fun onPromptChanged(prompt: Prompt, filterItem: FilterItem) {

            collapseContent(filterItem)

            listener?.onFilterValueChangedPerPrompt(prompt, prompt.parentObject!!)
        }

        private fun setExpandCollapseSettings(item: FilterItem) {

            checkInitialState(item)
        }

        /**
         * Sets the frame height at once without animating: WRAP_CONTENT when open, 0 when closed.
         */
        fun checkInitialState(item: FilterItem) {

            val lp = binding.frameContent.layoutParams

            if (item.open)
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            else
                lp.height = 0

            binding.frameContent.layoutParams = lp
        }

        /**
         * The name and the button share one toggle, which reads item.open at click time. Because
         * collapse clears open only when its animation ends, a second click during the slide runs
         * collapse again.
         */
        private fun applyListeners(item: FilterItem) {

            val listener = View.OnClickListener {
                if (item.open)
                    collapseContent(item)
                else
                    expandContent(item)
            }

            binding.filterName.setOnClickListener(listener)
            binding.buttonOpen.setOnClickListener(listener)
        }

        /**
         * Slides only when a positive height has been measured. item.invalidate is called with
         * true and the target height before the animation starts.
         */
        private fun expandContent(item: FilterItem) {

            val lp = binding.frameContent.layoutParams

            val end = item.height

            if (end > 0) {


                item.invalidate(item.prompt, true, end)

                val slideAnimator = ValueAnimator
                        .ofInt(0, end)
                        .setDuration(300)

                // The same params object is reused, and reassigning it each frame is what requests
                // the new layout.
                slideAnimator.addUpdateListener { valueAnimator ->
                    lp.height = valueAnimator.animatedValue as Int
                    binding.frameContent.layoutParams = lp
                }

                slideAnimator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {

                        binding.buttonOpen.setImageResource(R.drawable.ic_close_black)
                    }

                })
                slideAnimator.start()
            }

            // List-style prompts open their dialog on every expand, whether or not a slide ran;
            // the apply callback only updates the summary line.
            when (item.prompt.uiControlType) {
                PROMPT_UI_CONTROL_TYPE.LISTBOX, PROMPT_UI_CONTROL_TYPE.RADIOBUTTON, PROMPT_UI_CONTROL_TYPE.DROPDOWN, PROMPT_UI_CONTROL_TYPE.CHECKBOX -> if (item.prompt.operator == PROMPT_OPERATOR.BETWEEN) {
                    showPromptListBetweenDialog(item)
                } else {
                    PromptListDialog.getInstance(item, listener!!, object : BasePromptListDialog.applyCallback {
                        override fun onApplyClicked(value: String) {

                            if (value.isNotEmpty()) {
                                binding.filterValues.text = value
                                binding.filterValues.visibility = View.VISIBLE
                            } else
                                binding.filterValues.visibility = View.GONE
                        }
                    }).show(activity.supportFragmentManager, "Title")
                }
            }
        }

        /**
         * Same summary handling as the single-value list dialog, for prompts using the BETWEEN
         * operator.
         */
        private fun showPromptListBetweenDialog(item: FilterItem) {

            PromptBetweenListDialog.getInstance(item, listener!!, object : BasePromptListDialog.applyCallback {
                override fun onApplyClicked(value: String) {

                    if (value.isNotEmpty()) {
                        binding.filterValues.text = value
                        binding.filterValues.visibility = View.VISIBLE
                    } else
                        binding.filterValues.visibility = View.GONE
                }
            }).show(activity.supportFragmentManager, "Title")
        }

        private fun collapseContent(item: FilterItem) {

            val lp = binding.frameContent.layoutParams
            val start = item.height

            // With a stored height of 0 no animation runs, so item.open and the icon are left as
            // they were.
            if (start != 0) {
                val slideAnimator = ValueAnimator
                        .ofInt(start, 0)
                        .setDuration(300)

                slideAnimator.addUpdateListener { valueAnimator ->
                    lp.height = valueAnimator.animatedValue as Int
                    binding.frameContent.layoutParams = lp
                }

                slideAnimator.addListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {

                        // open is cleared only when the 300 ms slide ends, so it still reads true
                        // during the animation.
                        item.open = false
                        binding.buttonOpen.setImageResource(R.drawable.ic_filter_gray)
                    }
                })
                slideAnimator.start()
            }


            // Called at once, before the slide finishes, on every collapse, including the one that
            // follows each applied value.
            listener?.onPromptClosed(item.prompt)
        }
    }
}
