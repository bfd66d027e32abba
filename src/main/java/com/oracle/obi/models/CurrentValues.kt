/*
 * Gson model holding an operator, a value list and an empty-as-all flag. Expose matters only when
 * Gson skips unexposed fields.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

class CurrentValues {
    @Expose
    var currentOperator: String? = null
    @Expose
    var values: List<Value> = ArrayList<Value>()
    @Expose
    var emptyAsAllChoices: Boolean? = null
}
