/*
 * Holds column type metadata for Gson; every field is marked @Expose, so a Gson instance that
 * requires that annotation still reads and writes them all.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

class DataType {
    @Expose
    var displayColumnCategory: String? = null

    @Expose
    var displayColumnDBPrimaryType: String? = null

    @Expose
    var displayColumnFormula: String? = null

    @Expose
    var displayColumnPrimaryType: String? = null

    @Expose
    var isDoubleColumnInput: Boolean? = null

    @Expose
    var isHierarchy: Boolean? = null

    @Expose
    var isMeasureColumn: Boolean? = null

    @Expose
    var subjectArea: String? = null
}
