/*
 * Holds a font style string that Gson maps through @Expose.
 */
package com.oracle.obi.models

import com.google.gson.annotations.Expose

class DisplayFormat {
    @Expose
    var fontStyle: String? = null
}
