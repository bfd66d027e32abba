/*
 * Receives catalog items from the desktopdefaults key, while catalogItemList has no mapping and
 * starts null.
 */
package com.oracle.obi.models

import com.google.gson.annotations.SerializedName

class DefaultPreferencesItemsWrapper : CatalogItemsWrapperInterface {
    @SerializedName("desktopdefaults")
    override var catalogItemArray: Array<CatalogItem>? = null

    override var catalogItemList: List<CatalogItem>? = null
}
