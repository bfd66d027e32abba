/*
 * Names prompt operators as strings. All are lowercase words except the camelCase
 * CURRENCY_SELECTOR_OP value.
 */
package com.oracle.obi.common.utils

object PROMPT_OPERATOR {
    val OP_STARTS = "starts"
    val OP_CONTAINS = "contains"
    val OP_ENDS = "ends"
    val OP_LIKE = "like"
    val OP_INVALID = "invalid"
    val CURRENCY_SELECTOR_OP = "currencySelectorOp"
    val IN = "in"
    val BETWEEN = "between"
}
