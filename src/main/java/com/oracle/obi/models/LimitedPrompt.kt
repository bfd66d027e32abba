/*
 * Names one prompt that a limit-by rule applies to; Prompt.isPromptLimited matches it by promptID.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose
import com.oracle.obi.common.utils.PROMPT

class LimitedPrompt {

    @Expose
    var promptID: Int = PROMPT.INVALID_PROMPT_ID

    @Expose
    var promptStreamID: String = ""

    @Expose
    val promptFormula: String = ""

}
