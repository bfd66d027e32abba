/*
 * Maps the JSON field itemsinfos onto catalogItemArray. Its setter is private, so code outside the
 * class can assign it only through setCatalogItems.
 */
package com.oracle.obi.models

import com.google.gson.annotations.SerializedName

class SearchItemsWrapper : CatalogItemsWrapperInterface {
    @SerializedName("itemsinfos")
    override var catalogItemArray: Array<CatalogItem>? = null
        private set


    override var catalogItemList: List<CatalogItem>? = null

    fun setCatalogItems(catalogItems: Array<CatalogItem>) {
        catalogItemArray = catalogItems
    }
}
