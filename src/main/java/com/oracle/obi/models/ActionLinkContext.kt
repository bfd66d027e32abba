/*
 * Holds the context of an action link as mutable, nullable properties filled by Gson, along with
 * string constants kept in its companion object.
 */
package com.oracle.obi.models

import com.google.gson.annotations.SerializedName

class ActionLinkContext {

    @SerializedName("method")
    var httpMethod: String? = null
    @SerializedName("module")
    var module: String? = null
    /**
     * Starts as a fresh CatalogItem, so it is non-null unless the parsed JSON sets it to null.
     */
    var catalogItem: CatalogItem? = CatalogItem()
    var viewState: String? = null
    var done: String? = null
    @SerializedName("queryString")
    var queryString: String? = null
    @SerializedName("url")
    var url: String? = null
    @SerializedName("targetWindow")
    var targetWindow: String? = null

    companion object{
        private val TAG = "ActionLinkContext"
        val DASHBOARD_CAPTION = "DashboardCaption"
        val PORTAL_PATH = "PortalPath"
        val VIEW_STATE = "ViewState"
        val PAGE = "Page"
        val PAGE_DELAYED_STATE = "PageDelayedState"
        val DONE = "Done"
    }

}
