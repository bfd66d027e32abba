/*
 * Maps the JSON field recent onto catalogItemArray. catalogItemList is a separate property with no
 * annotation.
 */
package com.oracle.obi.models

import com.google.gson.annotations.SerializedName

class RecentItemsWrapper : CatalogItemsWrapperInterface {
    @SerializedName("recent")
    override var catalogItemArray: Array<CatalogItem>? = null


    override var catalogItemList: List<CatalogItem>? = null
}
