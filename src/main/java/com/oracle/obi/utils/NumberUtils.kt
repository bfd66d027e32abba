/*
 * Formats doubles as compact strings with k/M/B/T suffixes or as grouped decimals, and checks
 * whether a string parses as a number once currency, percent and grouping symbols are removed. The
 * two formatters built from the patterns are shared by every call to the single-argument
 * formatDecimal.
 */
package com.oracle.obi.utils

import java.text.DecimalFormat

object NumberUtils {
    val NUMBER_FORMAT="#,###.##"
    val DECIMAL_FORMAT="###,###,##0.00"
    val MILLION_FORMAT="#,###"
    val MEASURE_TO_DIMENSION_FORMAT="###.##"
    private val sDecimalFormatter = DecimalFormat(NUMBER_FORMAT)
    private val sMillionFormatter = DecimalFormat(MILLION_FORMAT)
    /**
     * Indexed by power of 1000: an exponent of 6 picks index 2, "M".
     */
    private val suffix = arrayOf("", "k", "M", "B", "T")


    fun formatNumber (number:Double) : String {
        var N : Double = number
        // Values above 1 go to engineering notation, whose exponent is a multiple of 3; values of
        // 1 or less, negatives included, keep plain form and get no suffix.
        var formatted = if(N>1.0) DecimalFormat("##0.##E0").format(N) else DecimalFormat("#.##").format(N);
        // E6 becomes M; an exponent of 15 or more would index past T and is capped at it.
        formatted= "E([0-9]+)".toRegex().replace(formatted) { suffix[(it.groupValues[1].toInt() / 3).coerceAtMost(suffix.size - 1)] };

        // Drops the character before the last until at most 5 remain, so "12.34k" becomes "12.3k",
        // and removes a bare trailing dot, so "1.k" becomes "1k".
        while (formatted.length > 5 || formatted.matches("[0-9]+\\.[a-z]".toRegex())) {
            formatted = formatted.substring(0, formatted.length - 2) + formatted.substring(formatted.length - 1);
        }

        return formatted;
    }

    fun withSuffix(count: Double): String {
        // Below 1000 one decimal is kept and a trailing .0 dropped: 5.0 gives "5", 12.34 gives
        // "12.3".
        if (count < 1000) return String.format("%.1f", count).let { if (it.endsWith(".0")) it.replace(".0","") else it }
        // The integer part of the base-1000 logarithm picks the suffix: 2500 gives exp 1, so
        // "2.5k"; unlike the small branch, 3,000,000 keeps its ".0" as "3.0M".
        var exp = (Math.log(count) / Math.log(1000.0)).toInt()
        // Largest available suffix is "T"
        if (exp > 4) exp = 4
        return String.format("%.1f%c", count / Math.pow(1000.0, exp.toDouble()), "kMBT"[exp - 1])
    }

    fun formatDecimal(value: Double): String {
        // 1_00_000 is 100,000: larger values lose their fraction, so 123456.78 gives "123,457",
        // while 100,000 and below keep up to two decimals, so 1234.5 gives "1,234.5".
        return if (value > 1_00_000) sMillionFormatter.format(value) else sDecimalFormatter.format(value)
    }

    fun formatDecimal(value: Double,showSeparator:Boolean,fractionToShow:Int): String {
        val formatter = DecimalFormat(MILLION_FORMAT)
        formatter.isGroupingUsed=showSeparator;
        // The base pattern allows no fraction digits; raising the minimum raises the maximum too,
        // so 1234.5 with 2 and separators gives "1,234.50".
        formatter.minimumFractionDigits=fractionToShow
        return formatter.format(value)
    }


    fun isDouble(value: String): Boolean {
        val strValue = value as CharSequence
        var startIndex = 0
        var endIndex = strValue.length - 1
        var startFound = false
        // Scans forward past leading blanks, then walks endIndex back past trailing blanks; an
        // all-blank string ends with startIndex past endIndex and an empty slice.
        while (startIndex <= endIndex) {
            val startChar = strValue[if (!startFound) startIndex else endIndex]
            val isStartSpace = startChar <= ' '
            if (!startFound) {
                if (!isStartSpace) {
                    startFound = true
                } else {
                    startIndex += 1
                }
            } else {
                if (!isStartSpace) {
                    break
                }
                endIndex -= 1
            }
        }
        val valueString = strValue.subSequence(startIndex, endIndex + 1).toString()
        val regex = "\\$".toRegex()
        var returnValue = valueString.replace(regex, "")
        returnValue = returnValue.replace("%", "")
        returnValue = returnValue.replace(",", "")
        return try {
            returnValue.toDouble()
            true
        } catch (e: Exception) {
            false
        }

    }
}
