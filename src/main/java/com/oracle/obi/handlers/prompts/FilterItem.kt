package com.oracle.obi.handlers.prompts

import com.google.gson.Gson
import com.oracle.obi.models.Prompt

/**
 * One row of the filter drawer: the prompt, whether its row is open, and the content height
 * measured for it (UNDEFINED before the first measure, REDRAW_OPEN to lay the row out open again).
 */
class FilterItem(var prompt: Prompt) {
    var height: Int = UNDEFINED
    var open = false

    fun invalidate(prompt: Prompt, open: Boolean, height: Int) {
        this.prompt = prompt
        this.open = open
        this.height = height
    }

    companion object {
        const val UNDEFINED = -1
        const val REDRAW_OPEN = -2
        val gson = Gson()
    }
}
