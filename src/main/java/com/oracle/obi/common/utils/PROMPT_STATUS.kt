/*
 * Names three prompt states as strings. PROMPT_INVALID is snake_case, while the other two are
 * PascalCase.
 */
package com.oracle.obi.common.utils

object PROMPT_STATUS {
    val PROMPT_INVALID = "prompt_invalid"

    val PROMPT_CONSTRAIN = "PromptConstrain"

    val PROMPT_FINISH = "PromptFinish"
}
