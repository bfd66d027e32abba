/*
 * Holds one selectable prompt option. Caption, codeValue and eType carry @Expose; selected is
 * unexposed per-option state.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

class PopulatedOptions(caption1: String, codeValue1: String, etype1: Int) {

    var selected: Boolean = false

    @Expose
    var caption: String? = caption1

    @Expose
    var codeValue: String? = codeValue1

    @Expose
    private var eType: Int = etype1

    fun geteType(): Int {
        return eType
    }

    fun seteType(eType: Int) {
        this.eType = eType
    }

    /**
     * A non-PopulatedOptions argument, null included, makes the cast throw and gives false.
     * Otherwise caption, codeValue and eType must all match, and selected is ignored.
     */
    override fun equals(other: Any?): Boolean {
        return try {
            val lhs = other as PopulatedOptions;
            (this.caption == lhs.caption) && (this.codeValue == lhs.codeValue) && (this.eType == lhs.eType)
        } catch (e: Exception) {
            false
        }
    }

}
