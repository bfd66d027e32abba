/*
 * Fetches the user's recent or favorite catalog items from the configured server with a POST
 * request. getRecentItems and getFavoriteItems both go through getCatalogItems, which moves the
 * work onto the network executor. fetchItems then picks a target predicate, a parameter map and a
 * CatalogResponseListener bound to a wrapper class and view type. completeCatalogRequest builds an
 * ObiStringRequest with RequestRepository's cookie manager and hands it back to RequestRepository
 * for dispatch. Both parameter maps start from buildBaseParamMap, and a default server
 * configuration must be set before any fetch because it is dereferenced with !!.
 */
package com.oracle.obi.repositories

import com.oracle.obi.common.utils.ArgumentUtils
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.common.utils.RequestConstants
import com.oracle.obi.database.CatalogProvider
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogViewType
import com.oracle.obi.models.FavoriteItemsWrapper
import com.oracle.obi.models.RecentItemsWrapper
import com.oracle.obi.net.ObiStringRequest
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.net.callbacks.CatalogResponseListener
import com.oracle.obi.utils.AppExecutors

import javax.inject.Inject

import retrofit2.Callback

class RecentRepository @Inject constructor(var appExecutors: AppExecutors,
                                           var catalogProvider: CatalogProvider,
                                           var requestRepository: RequestRepository,
                                           var serverConfiguration: ServerConfigurationManager) {
    /**
     * Fixed parameter values for the request maps; the recent request and the favorite request
     * each use a different subset of them.
     */
    private val VAL_RECENTS = "recent"
    private val VAL_FILTER_ID = "rlmsf59f"
    private val VAL_CHARSET = "utf-8"
    private val VAL_URL_GENERATOR = "qualified"
    private val VAL_FAVORITES_FILTER_NAME = "flmsf59f"
    private val VAL_ACTION_FAV = "getfavorites"
    private val VAL_RECURSIVE = "false"

    /**
     * Returns a new mutable map on every call, so the recent and favorite builders can add their
     * own keys without touching each other. The session id entry is added only when
     * RequestRepository has one; the charset and URL generator entries are always set.
     */
    @Throws(IllegalStateException::class)
    fun buildBaseParamMap(): MutableMap<String, String> {
        val baseMap = HashMap<String, String>()

        if (requestRepository.getStorageControlSessionId() != null) {
            baseMap[REQUEST.SCID] = requestRepository.getStorageControlSessionId()!!
        }
        baseMap[REQUEST.ICHARSET] = VAL_CHARSET
        baseMap[REQUEST.URL_GENERATOR] = VAL_URL_GENERATOR

        return baseMap
    }

    fun getRecentItems(catalogNetworkListener: CatalogNetworkListener<in List<CatalogItem>>) {
        getCatalogItems(RequestConstants.RequestType.RECENT, catalogNetworkListener)
    }

    fun getFavoriteItems(catalogNetworkListener: CatalogNetworkListener<in List<CatalogItem>>) {
        getCatalogItems(RequestConstants.RequestType.FAVORITE, catalogNetworkListener)
    }

    fun getCatalogItems(requestType: Int,
                        catalogNetworkListener: CatalogNetworkListener<in List<CatalogItem>>) {

        // Runs the fetch on the network executor so a caller on the main thread is not blocked.
        // Results reach the listener through the CatalogResponseListener built in fetchItems.
        appExecutors.networkIO().execute {
            fetchItems(requestType, catalogNetworkListener)
        }
    }

    fun fetchItems(requestType: Int,
                   catalogNetworkListener: CatalogNetworkListener<in List<CatalogItem>>) {
        // Throws NullPointerException before any request is built if no default server
        // configuration is set.
        val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration.defaultConfig!!)
        // If requestType matches neither RECENT nor FAVORITE, these keep their initial values
        // (empty target, null map and callback), and the request is still dispatched with them.
        var targetUrl = ""
        var callback: CatalogResponseListener? = null
        var map: Map<String, String>? = null

        if (requestType == RequestConstants.RequestType.RECENT) {
            targetUrl = serverConfiguration.defaultConfig!!.recentsPredicate
            map = getRecentMap()
            // The listener gets RecentItemsWrapper's class, the RECENTS view type and
            // catalogProvider.
            callback = CatalogResponseListener(
                    catalogNetworkListener,
                    RecentItemsWrapper::class.java,
                    CatalogViewType.CatalogViewEnum.RECENTS,
                    catalogProvider
            )
        } else if (requestType == RequestConstants.RequestType.FAVORITE) {
            // Favorites go to catalogPredicate, not recentsPredicate, and get FavoriteItemsWrapper
            // with the FAVORITES view type.
            targetUrl = serverConfiguration.defaultConfig!!.catalogPredicate
            map = getFavoriteMap()
            callback = CatalogResponseListener(
                    catalogNetworkListener,
                    FavoriteItemsWrapper::class.java,
                    CatalogViewType.CatalogViewEnum.FAVORITES,
                    catalogProvider
            )
        }

        // Passes an empty tag, so every request from this repository carries the same tag.
        completeCatalogRequest(
                baseUrl,
                targetUrl,
                "",
                map,
                callback
        )
    }

    private fun getRecentMap(): Map<String, String> {
        val baseMap = buildBaseParamMap()
        baseMap[RequestConstants.MRLISTS] = VAL_RECENTS
        baseMap[RequestConstants.FILTER_ID] = VAL_FILTER_ID
        // COMMAND and ACTION are passed through ArgumentUtils.encode, while the favorite map sets
        // ACTION as a plain string; the !! throws if encode returns null.
        baseMap[RequestConstants.COMMAND] = ArgumentUtils.encode("11")!!
        baseMap[RequestConstants.ACTION] = ArgumentUtils.encode("3")!!

        return baseMap
    }

    private fun getFavoriteMap(): Map<String, String> {
        val baseMap = buildBaseParamMap()
        // The favorite map has no MRLISTS or COMMAND keys and asks for a non-recursive listing.
        baseMap[RequestConstants.FILTER_NAME] = VAL_FAVORITES_FILTER_NAME
        baseMap[RequestConstants.ACTION] = VAL_ACTION_FAV
        baseMap[RequestConstants.RECURSIVE] = VAL_RECURSIVE

        return baseMap
    }

    /**
     * This is a helper method to abstract out the necessary steps for completing a catalog request,
     * which includes appending the appropriate session headers and building the actual request.
     *
     * @param baseUrl the string representing the base for all catalog requests, including the scheme.
     * @param targetUrl the string representing the targetted url for this request
     * @param tag the tag attached to the request
     * @param paramMap an optional map that represents any necessary request parameters
     * @param callback an optional callback that will be used to handle the response from the server
     */
    private fun completeCatalogRequest(baseUrl: String,
                                       targetUrl: String,
                                       tag: String,
                                       paramMap: Map<String, String>?,
                                       callback: Callback<String>?) {

        // Parameters are sent as request params of a POST, and the request shares
        // RequestRepository's cookie manager.
        val apiRequest = ObiStringRequest.Builder()
                .setCookieManager(requestRepository.cookieManager)
                .setBaseUrl(baseUrl)
                .setUrl(targetUrl)
                .setMethod(RequestConstants.RequestMethod.POST)
                .setRequestParams(paramMap)
                .setCallback(callback)
                .setTag(tag)

        if (ServerConfigurationManager.defaultConfig!!.isSsoEnabled()) {
            // SSO sessions need all session cookies attached to the request
            val synthesizedCookie = requestRepository.synthesizeAllSessionCookies()
            // The Cookie header is added only when synthesizeAllSessionCookies returns a value;
            // otherwise the request relies on the cookie manager alone.
            if (synthesizedCookie != null) {
                apiRequest.setHeader("Cookie", synthesizedCookie)
            }
        }

        requestRepository.dispatchRequest(apiRequest.create())
    }
}
