/*
 * Handles the string body of a Retrofit catalog request. It parses the body according to the view
 * type and caches a non-empty result through CatalogProvider. It then hands the list, minus hidden
 * items, to the listener. Favorites, search and recents also drop folders, while dashboards and
 * the catalog view keep them. A missing or empty body, a network failure, or an exception while
 * parsing or caching ends in onCatalogOperationFailed(null).
 */
package com.oracle.obi.net.callbacks

import com.oracle.obi.database.CatalogProvider
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogViewType.CatalogViewEnum
import com.oracle.obi.parser.CatalogItemParser
import com.oracle.obi.utils.ObiLog
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CatalogResponseListener(
        var listener: CatalogNetworkListener<in MutableList<CatalogItem>>,
        var parseReturnType: Type,
        var viewType: CatalogViewEnum,
        var catalogProvider: CatalogProvider
) : Callback<String> {

    val TAG = CatalogResponseListener::class.java.simpleName!!
    val ERROR_CODE_TAG = "Error Codes:"

    private lateinit var parser: CatalogItemParser
    /**
     * Bit flag in attributesCode that marks an item hidden. For example, code 6 has this bit set
     * and is dropped, while code 3 does not and is kept.
     */
    private val HIDDEN_ATTRIBUTE: Int = 4

    /**
     * Sets the lateinit parser at construction, so it is assigned before any Retrofit callback
     * reads it.
     */
    init {
        initParser()
    }

    fun initParser() {
        parser = CatalogItemParser.Builder().create()
    }

    override fun onResponse(call: Call<String>, response: Response<String>?) {
        // A null response or a null or empty body skips this block and reaches the failure path
        // below.
        if (response != null && response.body()?.isNotEmpty() == true) {
            val body = response.body()!!
            try {
                val result: Array<CatalogItem> = when (viewType) {
                    CatalogViewEnum.DASHBOARDS -> {
                        // The !! turns a null parse result into an exception, which the catch
                        // reports as a failure.
                        parser.parseDashboardList(body)!!
                    }
                    CatalogViewEnum.FAVORITES -> {
                        val parsed = parser.parseFavorites(body)
                        stripFolders(parsed?.toTypedArray())
                    }
                    CatalogViewEnum.CATALOG -> parser.parse(body, parseReturnType)
                    CatalogViewEnum.SEARCH -> stripFolders(parser.parse(body, parseReturnType))
                    CatalogViewEnum.RECENTS -> stripFolders(parser.parse(body, parseReturnType))
                    else -> {
                        ObiLog.e(TAG, "Unsupported Operation in ResponseListener - $response")
                        // Returns without calling either listener method.
                        return
                    }
                }

                // An empty result skips the provider call, but the listener below still receives
                // the empty list.
                if (result.isNotEmpty()) {
                    when (viewType) {
                        CatalogViewEnum.CATALOG -> updateContentProvider(result, CatalogProvider.UPDATE_CATALOG)
                        CatalogViewEnum.RECENTS -> updateContentProvider(result, CatalogProvider.UPDATE_RECENTS)
                        CatalogViewEnum.DASHBOARDS -> updateContentProvider(result, CatalogProvider.UPDATE_DASHBOARDS)
                        CatalogViewEnum.FAVORITES -> updateContentProvider(result, CatalogProvider.UPDATE_FAVORITES)
                        CatalogViewEnum.SEARCH -> updateContentProvider(result, CatalogProvider.UPDATE_SEARCH)
                        else -> ObiLog.e(TAG, "Unsupported Operation in ResponseListener - $response")
                    }
                }
                // Hidden items are removed only from what the listener sees; the provider was
                // given the unfiltered result.
                listener.onCatalogOperationComplete(stripHiddenItems(result).toMutableList())
            } catch(e: Exception) {
                e.printStackTrace()
                ObiLog.w(TAG, "Trouble parsing catalog response ${response.body()}")
                e.message?.let { msg -> ObiLog.e(TAG, msg) }
                ObiLog.e(TAG, "Error during CatalogOperation ${response.body()}")
                listener.onCatalogOperationFailed(null)
            }
            return
        }

        ObiLog.e(TAG, "No valid response")
        listener.onCatalogOperationFailed(null)
    }

    override fun onFailure(call: Call<String>, t: Throwable?) {
        val msg = t?.message ?: "Unknown error"
        ObiLog.e(TAG, msg)
        listener.onCatalogOperationFailed(null)
    }

    /**
     * Null input yields an empty array rather than null, so the isNotEmpty check above can run on
     * every branch.
     */
    private fun stripFolders(items: Array<CatalogItem>?): Array<CatalogItem> {
        val cItems = items?.filter { !it.isFolder() }
        return cItems?.toTypedArray() ?: arrayOf()
    }

    private fun stripHiddenItems(items: Array<CatalogItem>): Array<CatalogItem> {

        val results: MutableList<CatalogItem> = mutableListOf()
        items.forEach { item ->
            if ((item.attributesCode and HIDDEN_ATTRIBUTE) == 0) {
                results.add(item)
            }
        }
        return results.toTypedArray()
    }

    /**
     * @param obj Parsed Response
     * @param operation String for ContentProvider Cache.
     *
     * @see CatalogProvider
     */
    private fun updateContentProvider(obj: Array<CatalogItem>, operation: String) {
        catalogProvider.operate(operation, obj.toMutableList())
    }
}
