/*
 * Holds one prompt value string and its numeric eType. The class is open so a captioned subclass
 * can extend it.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

open class PromptSetValue {
    @Expose
    var value: String? = null
    @Expose
    var eType: Int? = null

    companion object {
        fun getPromptSetValue(data:String, eType:Int) : PromptSetValue{
            val tmp = PromptSetValue()
            tmp.value = data
            tmp.eType = eType
            return tmp
        }

    }

}
