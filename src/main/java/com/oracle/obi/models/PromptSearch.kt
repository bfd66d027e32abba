/*
 * Carries a prompt value search: search keys, operator, a page number starting at 1, and
 * case-insensitive and code-value flags.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

class PromptSearch {

    @Expose
    var aSearchKeys: MutableList<String>? = null
    @Expose
    var sOperator: String? = null
    @Expose
    var nCurrentPage: Int = 1
    @Expose
    var bSearchCaseInsensitive: Boolean = false
    @Expose
    var bSelectByCodeValue: Boolean = false
}
