/*
 * Records what was chosen for one prompt, keyed by collection ID and prompt ID: a list of
 * PromptSetValue or a PromptSetRange, with operator, page and state action.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

class PromptSelectedValues {
    @Expose
    var promptCollectionID: String? = null
    @Expose
    var promptID: Int = 0
    @Expose
    var promptValues: MutableList<PromptSetValue> = mutableListOf()

    @Expose
    var promptValueRange: PromptSetRange? = null
    @Expose
    var operator: String? = null
    @Expose
    var page: Int = 0
    @Expose
    var stateAction: String? = null
    @Expose
    var bUseCode: Boolean = false
}
