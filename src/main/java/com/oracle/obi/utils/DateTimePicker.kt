/*
 * Shows a date dialog and then a time dialog, and reports the combined choice to listener. show()
 * opens DatePickerFragment. onDateSet stores the chosen date in year, month and day and opens
 * TimePickerFragment. onTimeSet passes those stored fields and the chosen time to the listener.
 * Each dialog fragment reaches the picker through a reference set in getInstance, and its dialog
 * starts from the picker's calendar c.
 */
package com.oracle.obi.utils

import android.app.DatePickerDialog
import android.app.Dialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.format.DateFormat
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import java.util.Calendar

class DateTimePicker(val activity: AppCompatActivity) :
    TimePickerDialog.OnTimeSetListener,
    DatePickerDialog.OnDateSetListener {
    /**
     * c is read once, at construction, and never updated. Every dialog therefore defaults to that
     * moment, not to the time show() is called. MONTH is zero-based, so January is 0.
     */
    val c : Calendar = Calendar.getInstance()
    var year = c.get(Calendar.YEAR)
    var month = c.get(Calendar.MONTH)
    var day = c.get(Calendar.DAY_OF_MONTH)


    /**
     * The date has to be stored before the time dialog opens, because onTimeSet reads these
     * fields.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        this.year = year
        this.month = month
        this.day = dayOfMonth
        TimePickerFragment.getInstance(this).show(activity.supportFragmentManager, "timePicker")
    }

    /**
     * The month goes to the listener unchanged and zero-based. If no listener is set, the choice
     * is dropped.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        listener?.apply {this.onDateTimeSet(year, month, day, hourOfDay, minute)}
    }

    /**
     * This listener will inform whether the DateTimePicker values are set or the Operation was cancelled
     */
    var listener : DateTimeListener? = null
    /**
     * Launches the date/time picker. Upon completion, it will call the listener.
     */
    fun show(){
        // Resets the stored date to c's date, so an earlier selection does not carry over.
        year = c.get(Calendar.YEAR)
        month = c.get(Calendar.MONTH)
        day = c.get(Calendar.DAY_OF_MONTH)
        DatePickerFragment.getInstance(this).show(activity.supportFragmentManager, "datePicker")
    }

    class DatePickerFragment : DialogFragment() {
        /**
         * Set only by getInstance. onCreate handles a fragment that was created without it.
         */
        lateinit var dateTimePicker: DateTimePicker

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Rebuilt by the system without getInstance (after the process was lost): with no
            // picker to report to, it closes without a dialog.
            if (!::dateTimePicker.isInitialized) { showsDialog = false; dismissAllowingStateLoss() }
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            // This is forwarded on every dismissal of the dialog, not only on cancel.
            dateTimePicker.listener?.apply {this.onDismiss()}
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            // The dialog's defaults come from c, not from the year, month and day fields.
            val c = dateTimePicker.c
            val year = c.get(Calendar.YEAR)
            val month = c.get(Calendar.MONTH)
            val day = c.get(Calendar.DAY_OF_MONTH)

            // The picker itself is the OnDateSetListener, so choosing a date calls onDateSet.
            return DatePickerDialog(requireActivity(), dateTimePicker, year, month, day)
        }

        companion object {
            fun getInstance(dateTimePicker: DateTimePicker): DatePickerFragment =
                DatePickerFragment().apply { this.dateTimePicker = dateTimePicker }
        }
    }

    class TimePickerFragment : DialogFragment() {
        lateinit var dateTimePicker: DateTimePicker

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // As for the date picker: rebuilt without its picker, it closes.
            if (!::dateTimePicker.isInitialized) { showsDialog = false; dismissAllowingStateLoss() }
        }

        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            dateTimePicker.listener?.apply {this.onDismiss()}
        }
        /**
         * The 24-hour mode follows the device's clock format setting.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
            // Use the picker's calendar time as the default values for the picker
            TimePickerDialog(
                activity, dateTimePicker, dateTimePicker.c.get(Calendar.HOUR_OF_DAY),
                dateTimePicker.c.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(activity)
            )

        companion object {
            fun getInstance(dateTimePicker: DateTimePicker): TimePickerFragment =
                TimePickerFragment().apply { this.dateTimePicker = dateTimePicker }
        }
    }

    /**
     * onDateTimeSet receives a zero-based month.
     */
    interface DateTimeListener {
        fun onDateTimeSet(year: Int, month: Int, dayOfMonth: Int, hourOfDay: Int, minute: Int)
        fun onDismiss()
    }
}
