/*
 * Collects log lines in an in-memory list, each stamped with the current date and time and
 * formatted as "timestamp  |  tag => message". All five level methods append to that list, but
 * only w and e also forward to Android's Log, and they do so only when the message is non-null.
 * getLogs joins everything collected so far into one text.
 */
package com.oracle.obi.utils

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

internal class ObiLog {

    companion object {
        /**
         * Shared by every call and only ever added to, so it grows for the life of the process.
         */
        private val allLogs = mutableListOf<String>()

        fun v(tag: String?, msg: String?) {
            allLogs.add("${getDateString()}  |  $tag => $msg")
        }

        fun d(tag: String?, msg: String?, e: Exception? = null) {
            allLogs.add("${getDateString()}  |  $tag => $msg")
        }

        fun i(tag: String?, msg: String?) {
            allLogs.add("${getDateString()}  |  $tag => $msg")
        }

        fun w(tag: String?, msg: String?) {
            msg?.let {  Log.w(tag, it) }
            allLogs.add("${getDateString()}  |  $tag => $msg")
        }

        fun e(tag: String?, msg: String?, e: Exception? = null) {
            msg?.let {  Log.e(tag, it) }
            allLogs.add("${getDateString()}  |  $tag => $msg")
        }

        // Splits long output into 1024-character chunks
        fun logBigAssString(classTag: String?, output: String?) {
            // For 2500 characters the loop logs 0–1024, 1024–2048 and 2048–2500 through i, and the
            // whole text is then appended once more as a fourth entry; null output logs no chunks
            // but still appends one entry.
            val maxLength = 1024
            var counter = 0

            output?.let { text ->
                val length = text.length
                while (counter < length) {
                    val tempCounter = counter + maxLength
                    if (tempCounter < length) {
                        text.substring(counter, tempCounter).let { segment ->
                            i(classTag, segment)
                        }
                    } else {
                        text.substring(counter, length).let { remainingSegment ->
                            i(classTag, remainingSegment)
                        }
                    }
                    counter += maxLength
                }
            }
            allLogs.add("${getDateString()}  |  $classTag => $output")
        }

        fun getDateString(): String{
            try {
                val calendar = Calendar.getInstance()
                val currentDate = calendar.time
                val simpleDateFormat = SimpleDateFormat("yyyy.MM.dd G 'at' HH:mm:ss z", Locale.getDefault())
                return simpleDateFormat.format(currentDate)
            }catch (e: Exception){
                e.printStackTrace()
            }
            return ""
        }

        fun getLogs(): String {
            val sb = StringBuilder()
            allLogs.forEach {
                // Each entry ends with a space and a newline.
                sb.append("$it \n")
            }
            return sb.toString()
        }
    }
}
