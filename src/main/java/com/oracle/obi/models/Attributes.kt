/*
 * Holds a prompt's layout and slider display settings as Gson-mapped fields, all nullable, so a
 * key missing from the JSON stays null.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Attributes {
    /**
     * Maps the JSON key with its underscore to a Kotlin-style name; the other fields use their own
     * names as keys.
     */
    @SerializedName("columnID_DEPRECATED")
    @Expose
    var columnIDDEPRECATED: String? = null
    @Expose
    var optionsLayout: String? = null
    @Expose
    var setVariableType: String? = null
    @Expose
    var placedOnNewColumnOrNewRow: Boolean? = null
    @Expose
    var sliderUISizeOption: String? = null
    @Expose
    var customWidthUsage: String? = null
    @Expose
    var customWidthPixels: String? = null
    @Expose
    var sliderOrientation: String? = null
    @Expose
    var sliderLabelLocation: String? = null
    @Expose
    var sliderLabelFormat: String? = null
    @Expose
    var sliderShowSpinbox: String? = null
    @Expose
    var sliderNumTicksBetweenLabels: String? = null
    @Expose
    var sliderNumValuePerLabels: String? = null
    @Expose
    var sliderIncrementSize: String? = null
    /**
     * Unlike the slider settings, these two limits are parsed as numbers rather than strings.
     */
    @Expose
    var opMinNumValues: Int? = null
    @Expose
    var opMaxNumValues: Int? = null
}
