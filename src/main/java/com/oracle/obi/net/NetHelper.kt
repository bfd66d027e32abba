/*
 * Treats a response as bad when it is null or begins with the HTML doctype.
 */
package com.oracle.obi.net

import com.oracle.obi.parser.CatalogItemParser

object NetHelper {
    fun isBadResponse(response:String?):Boolean {
        return response == null || response.startsWith(CatalogItemParser.HTML_DOCTYPE)
    }
}
