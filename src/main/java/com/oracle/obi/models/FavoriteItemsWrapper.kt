package com.oracle.obi.models

/**
 * One element of the favorites reply: the catalog item and the name the user gave it.
 */
class FavoriteItemsWrapper {

    var catalogItem: CatalogItem? = null

    var displayName: String? = null
}
