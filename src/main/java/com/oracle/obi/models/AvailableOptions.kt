/*
 * Describes where a prompt's choices come from (filter XML, SQL, value table or slider range) and
 * how they are paged, with the loaded choices held in populatedOptions.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AvailableOptions {
    /**
     * Both deprecated keys are renamed to Kotlin-style names through SerializedName.
     */
    @SerializedName("originalPromptSourceType_DEPRECATED")
    @Expose
    var originalPromptSourceTypeDEPRECATED: String? = null
    @SerializedName("promptFormID_DEPRECATED")
    @Expose
    var promptFormIDDEPRECATED: String? = null
    @Expose
    var filterXML: String? = null
    @Expose
    var includeAllChoices: Boolean? = null
    @Expose
    var sql: String? = null
    @Expose
    var needToPopulateDropDown: Boolean? = null
    @Expose
    var valueTablePromptSourceType: String? = null
    @Expose
    var runTimeCodeAndDisplayValueFormatStr: String? = null
    /**
     * Range limits stay strings, as they appear in the JSON.
     */
    @Expose
    var sliderRangeLowLimit: String? = null
    @Expose
    var sliderRangeHighLimit: String? = null
    @Expose
    var moreOptions: Boolean? = null
    @Expose
    var numOptionsPerPage: Int? = null
    @Expose
    var currentPageInOptions: Int? = null
    /**
     * Starts empty, so it stays non-null when the key is absent; an explicit JSON null still
     * replaces it.
     */
    @Expose
    var populatedOptions: List<PopulatedOptions> = mutableListOf()
}
