/*
 * Plain holder for a caption, a numeric type code and a code value, each marked @Expose for Gson.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

class Value {
    @Expose
    var caption: String? = null
    @Expose
    var eType: Int? = null
    @Expose
    var codeValue: String? = null

}
