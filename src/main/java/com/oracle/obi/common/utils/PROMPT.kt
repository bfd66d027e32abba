/*
 * Holds -1 as the integer that marks a prompt id as not valid.
 */
package com.oracle.obi.common.utils

object PROMPT {
    val INVALID_PROMPT_ID = -1
}
