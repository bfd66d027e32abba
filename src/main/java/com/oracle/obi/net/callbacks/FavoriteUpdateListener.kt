/*
 * Reports whether adding or removing a favorite succeeded, passing the item and direction.
 */
package com.oracle.obi.net.callbacks

import com.oracle.obi.models.CatalogItem

interface FavoriteUpdateListener {

    fun onFavoriteUpdateSuccess(item: CatalogItem, addFavorite: Boolean)
    fun onFavoriteUpdateFailure(item: CatalogItem, addFavorite: Boolean)

}
