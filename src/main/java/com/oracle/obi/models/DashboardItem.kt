/*
 * Maps a dashboard folder and its portals to CatalogItem entries. toCatalogItems turns each Portal
 * into a dashboard item and adds one folder item for the dashboard itself, whose path is derived
 * from the first portal's path. Both kinds of item take the server nickname from
 * ServerConfigurationManager.defaultConfig at call time, so they reflect whichever configuration
 * is the default when the conversion runs.
 */
package com.oracle.obi.models

import com.google.gson.annotations.SerializedName
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.handlers.ServerConfigurationManager

class DashboardItem {

    @SerializedName("folderName")
    var folderName: String? = null

    @SerializedName("lastModified")
    var lastModified: Long = 0

    @SerializedName("owner")
    var owner: String? = null

    @SerializedName("portals")
    var portals: List<Portal>? = null

    companion object {
        private val TAG = DashboardItem::class.java.simpleName
        val OBI_DASHBAORD_ITEM_FOLDER = "ObiDashbarodListItemFolder"

        val PORTAL_TAG_RAW = "_portal"
        val PORTAL_TAG = "/" + PORTAL_TAG_RAW
    }

    /**
     * Portal items come first, in list order, and the folder item comes last; portals must be
     * non-null and, because the folder path reads the first portal, non-empty.
     */
    fun toCatalogItems(): List<CatalogItem> {
        val catalogItems: MutableList<CatalogItem> = mutableListOf()
        portals!!.forEach { portal ->
            catalogItems.add(portal.toCatalogItem())
        }

        catalogItems.add(toCatalogItem())

        return catalogItems
    }

    fun toCatalogItem(): CatalogItem {
        val catalogItem = CatalogItem()
        catalogItem.caption = folderName
        catalogItem.lastModified = lastModified
        catalogItem.owner = owner
        catalogItem.mFolder = 1
        catalogItem.path = extractFolderPath()
        val config: ServerConfiguration? = ServerConfigurationManager.defaultConfig
        catalogItem.mServerNickname = config?.nickname
        // The folder item carries OBI_DASHBAORD_ITEM_FOLDER both as its signature and as the
        // suffix of its path, while portal items use TYPE_DASHBOARD_FOLDER.
        catalogItem.signature = OBI_DASHBAORD_ITEM_FOLDER

        return catalogItem
    }

    /**
     * Extracts folder_path for DashboardFolder from portalPath by removing everything after first "/_portal"
     */
    private fun extractFolderPath(): String {
        // Example: /shared/Sales/_portal/Overview splits on /_portal into /shared/Sales and
        // /Overview, the first part is kept, and adding the suffix gives
        // /shared/SalesObiDashbarodListItemFolder.
        var folderPath: String = portals!![0].portalPath!!
        val pathArray  = folderPath.split(PORTAL_TAG.toRegex())

        pathArray?.let {
            val lastNonEmptyIndex = it.indexOfLast { it.isNotEmpty() }
            // An empty portalPath splits into a single empty string, so no non-empty element
            // exists and folderPath stays empty before the suffix; a path starting with /_portal
            // keeps its empty first part as the folder path.
            val nonEmptyArray = if (it.isNotEmpty() && lastNonEmptyIndex >= 0) {
                it.take(lastNonEmptyIndex + 1)
            } else {
                emptyList()
            }
            if (nonEmptyArray.isNotEmpty()) {
                folderPath = nonEmptyArray[0]
            }
        }

        folderPath += OBI_DASHBAORD_ITEM_FOLDER

        return folderPath
    }

    inner class Portal {
        @SerializedName("portalName")
        var portalName: String? = null

        @SerializedName("portalDesc")
        var portalDesc: String? = null

        @SerializedName("portalPath")
        var portalPath: String? = null

        @SerializedName("lastModified")
        var lastModified: Long = 0

        @SerializedName("owner")
        var owner: String? = null

        fun toCatalogItem(): CatalogItem {
            val catalogItem = CatalogItem()
            catalogItem.caption = portalName
            catalogItem.path = portalPath
            catalogItem.lastModified = lastModified
            catalogItem.owner = owner
            catalogItem.description = portalDesc
            val config: ServerConfiguration? = ServerConfigurationManager.defaultConfig
            catalogItem.mServerNickname = config?.nickname
            catalogItem.signature = CATALOG_ITEM.TYPE_DASHBOARD_FOLDER

            return catalogItem
        }
    }
}
