/*
 * Wraps a value result with the IDs of the prompt and collection it belongs to.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AvailableValuesWrapper {
    /**
     * The JSON key "resultJSON" carries the nested result object.
     */
    @SerializedName("resultJSON")
    @Expose
    var availableValuesResultJson: AvailableValuesResultJson? = null
    @Expose
    var promptCollectionId: String? = null
    @Expose
    var promptId: Int = 0
}
