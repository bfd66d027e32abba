/*
 * Holds a prompt range's min and max bounds as nullable Gson-exposed strings.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

class PromptSetRange {
    @Expose
    var min: String? = null
    @Expose
    var max: String? = null
}
