/*
 * Holds one page of fetched prompt values plus paging flags.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AvailableValuesResultJson {
    /**
     * The JSON key "availableValues" fills the populatedOptionsList property.
     */
    @SerializedName("availableValues")
    @Expose
    var populatedOptionsList: List<PopulatedOptions>? = null
    @Expose
    var bSkipPredefinedJSON: Boolean = false
    @Expose
    var bMoreValues: Boolean = false
    @Expose
    var nCurrentPage: Int = 0
}
