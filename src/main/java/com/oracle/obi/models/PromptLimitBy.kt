/*
 * When all is true, isPromptLimited treats every prompt as limited; otherwise promptIDs decide.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

class PromptLimitBy {

    @Expose
    var all: Boolean = false

    @Expose
    val promptIDs: List<LimitedPrompt> = ArrayList()

}
