/*
 * Names the two prompt types, currency selector and column filter, as camelCase strings.
 */
package com.oracle.obi.common.utils

object PROMPT_TYPE {
    val PROMPT_TYPE_CURRENCY = "currencySelectorPrompt"
    val PROMPT_TYPE_COLUMN_FILTER = "columnFilterPrompt"
}
