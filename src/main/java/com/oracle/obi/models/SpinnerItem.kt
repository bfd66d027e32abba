/*
 * Adapts a template or a dashboard page into one entry for a selectable list. Each secondary
 * constructor copies fields from its source, and text prefixes sub-pages so they show indented.
 */
package com.oracle.obi.models

class SpinnerItem(
        var name: String? = null,
        var imagePath: String? = null,
        var catalogItem: CatalogItem? = null
) {
    var isSubPage: Boolean = false
    var rawName: String? = null
    var caption: String? = null
    var isTemplate = false

    /**
     * Template entries reuse fields: caption stores the template URL and imagePath stores its
     * output format.
     */
    constructor(template: Template) : this() {
        isTemplate = true
        name = template.label
        rawName = template.label
        caption = template.url
        imagePath = template.outputFormat
    }

    constructor(page: DashboardMetaData.AbstractPageType) : this() {
        name = page.caption
        catalogItem = page.itemInfo
        isSubPage = page.isSubPage
        rawName = page.rawName
        caption = page.caption
    }

    val text: String?
        get() {
            if (isSubPage) {
                // A sub-page named Sales yields "   - Sales", while any other entry returns name
                // unchanged, including null.
                return "   - $name"
            }
            return name
        }
}
