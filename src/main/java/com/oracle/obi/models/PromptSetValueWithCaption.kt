/*
 * Extends PromptSetValue with a display caption. The factory fills caption, value and the
 * inherited eType in one call.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

class PromptSetValueWithCaption: PromptSetValue() {
    @Expose
    var caption: String? = null

    companion object {
        fun getPromptSetValueWithCaption(caption:String, data:String, eType:Int) : PromptSetValueWithCaption{
            val tmp = PromptSetValueWithCaption()
            tmp.caption = caption
            tmp.value = data
            tmp.eType = eType
            return tmp
        }

    }
}
