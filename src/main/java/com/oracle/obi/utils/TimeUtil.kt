/*
 * Turns a timestamp into a footer line such as "Last updated 2 hours ago", or into the platform's
 * localized relative span. findTimeGrain splits the elapsed milliseconds into days, hours, minutes
 * and seconds and reports only the largest non-zero unit.
 */
package com.oracle.obi.utils

import android.text.format.DateUtils
import java.util.Date

internal object TimeUtil {

    private val TAG = "TimeUtils"

    val MOMENTS_AGO = "moments ago"
    val AGO_SUFFIX = "ago"
    val UNIT_MINUTE = " minute "
    val UNIT_MINUTES = " minutes "
    val UNIT_HOUR = " hour "
    val UNIT_HOURS = " hours "
    val UNIT_DAY = " day "
    val UNIT_DAYS = " days "
    val UNIT_MONTH = " month "
    val UNIT_MONTHS = " months "
    val UNIT_YEAR = " year "
    val UNIT_YEARS = " years "
    val PREFIX = "Last updated "

    fun getGridItemFooter(targetTime: Long, owner: String?): String =
        getCourseGrainElapsedTime(Date(targetTime)) + if (owner == null) "" else " by $owner"

    fun getCourseGrainElapsedTime(targetTime: Date): String {
        val currentTime = Date().time
        val elapsedMillis: Long = currentTime - targetTime.time

        return findTimeGrain(elapsedMillis)
    }

    private fun findTimeGrain(elapsedMillis: Long): String {
        val seconds = (elapsedMillis / 1000) % 60
        val minutes = (elapsedMillis / (1000 * 60)) % 60
        val hours = (elapsedMillis / (1000 * 60 * 60)) % 24
        val days = elapsedMillis / (1000 * 60 * 60 * 24)
        // Example: 90,061,000 ms is 1 day 1 hour 1 minute 1 second, and only "Last updated 1 day
        // ago" is produced; days are not capped, so 400 days stay in days.
        return when {
            days > 0 -> {
                getElapsedDays(days)
            }
            hours > 0 -> {
                getElapsedHours(hours)
            }
            minutes > 0 -> {
                getElapsedMinutes(minutes)
            }
            else -> {
                // Under one minute, and for a future target where every part is zero or negative,
                // the text is "Last updated moments ago".
                getElapsedSeconds(seconds)
            }
        }
    }

    private fun getElapsedSeconds(elapsedSeconds: Long): String = "$PREFIX$MOMENTS_AGO"

    private fun getElapsedDays(elapsedDays: Long): String =
        getElapsedString(elapsedDays, UNIT_DAY, UNIT_DAYS)

    private fun getElapsedHours(elapsedHours: Long): String =
        getElapsedString(elapsedHours, UNIT_HOUR, UNIT_HOURS)

    private fun getElapsedMinutes(elapsedMinutes: Long): String =
        getElapsedString(elapsedMinutes, UNIT_MINUTE, UNIT_MINUTES)

    private fun getElapsedString(elapsedTime: Long, singularUnit: String, pluralUnit: String): String {
        val message = buildString {
            append(PREFIX)
            append(elapsedTime)
            // Unit strings carry their own spaces, so 2 hours gives "Last updated 2 hours ago";
            // only exactly 1 takes the singular.
            if (elapsedTime == 1L) append(singularUnit) else append(pluralUnit)
            append(AGO_SUFFIX)
        }
        return message
    }

    fun getCreatedTimeAgo(createTime: Long, owner: String?): String =
        buildString {
            append(toDuration(createTime))
            // Null or blank owners add nothing here, whereas getGridItemFooter skips only null, so
            // an empty owner there still adds " by ".
            if (!owner.isNullOrBlank()) append(" - $owner")
        }

    fun toDuration(createTime: Long): String =
        DateUtils.getRelativeTimeSpanString(createTime).toString()
}
