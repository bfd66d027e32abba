/*
 * Completes a favorite add or remove request. When the body contains neither error marker, it sets
 * the item's favorite flag, saves the item through the DAO and reports success. Otherwise, or on a
 * network failure, it reports failure and leaves the item unchanged.
 */
package com.oracle.obi.net.callbacks

import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.database.dao.CatalogItemDao
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.utils.ObiLog
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FavoriteUpdateResponseListener(
    var catalogItemDao: CatalogItemDao,
    var catalogItem: CatalogItem,
    var addFavorite: Boolean,
    var callback: FavoriteUpdateListener
) : Callback<String> {

    val TAG = FavoriteUpdateResponseListener::class.java.simpleName

    override fun onResponse(call: Call<String>, response: Response<String>?) {
        val obj = response?.body()
        ObiLog.i(TAG, "FavUpdateResponse: ${response?.body()}")
        if (isValidResponse(obj)) {
            catalogItem.setFavorite(addFavorite)
            catalogItemDao.updateCatalogItem(catalogItem)
            callback.onFavoriteUpdateSuccess(catalogItem, addFavorite)
        } else {
            callback.onFavoriteUpdateFailure(catalogItem, addFavorite)
        }
    }

    override fun onFailure(call: Call<String>, t: Throwable?) {
        ObiLog.e(TAG, t?.message)
        callback.onFavoriteUpdateFailure(catalogItem, addFavorite)
    }

    /**
     * A null body makes the first comparison null == false, which is false, so the body counts as
     * invalid. The second contains runs only after the first has shown the body is non-null.
     */
    private fun isValidResponse(response: String?): Boolean {
        return response?.contains(REQUEST.ERROR_CODE_TAG) == false
                && response.contains(REQUEST.JSON_ERROR_CODE_TOKEN) == false
    }
}
