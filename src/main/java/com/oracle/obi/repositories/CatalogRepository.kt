/*
 * Builds and dispatches POST requests to the server's catalog endpoints for dashboards, folder
 * listings, searches and favorite updates. Each public method runs its work on the disk IO
 * executor. It starts from the shared base parameter map, derives a URL relative to the configured
 * base URL, and passes both to completeCatalogRequest, which builds an ObiStringRequest and hands
 * it to RequestRepository. Replies come back through a Retrofit Callback: CatalogResponseListener
 * for reads, or the caller's FavoriteUpdateResponseListener for favorite changes. A default server
 * configuration and a storage-control session id must exist before any call, because both are
 * force-unwrapped.
 */
package com.oracle.obi.repositories

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oracle.obi.common.utils.ArgumentUtils
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.common.utils.RequestConstants
import com.oracle.obi.database.CatalogProvider
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogViewType
import com.oracle.obi.models.SearchItemsWrapper
import com.oracle.obi.net.ObiStringRequest
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.net.callbacks.CatalogResponseListener
import com.oracle.obi.net.callbacks.FavoriteUpdateResponseListener
import com.oracle.obi.utils.AppExecutors
import javax.inject.Inject
import retrofit2.Callback

/**
 * The injected collaborators are held as mutable public properties. The executor supplies the
 * worker thread, RequestRepository supplies the session id, cookies and dispatch, and
 * CatalogProvider is passed on to the response listeners.
 */
class CatalogRepository @Inject constructor(
    var catalogProvider: CatalogProvider,
    var requestRepository: RequestRepository,
    var serverConfiguration: ServerConfigurationManager,
    var appExecutors: AppExecutors) {

    private val VAL_CHARSET = "utf-8"
    private val VAL_URL_GENERATOR = "qualified"

    /**
     * When an item has mRecursive set, this value is sent instead of
     * CATALOG_ITEM.PARAM_RECURSE_VALUE.
     */
    val RECURSIVE_TRUE = "t"

    /**
     * Every other parameter builder starts from this map, so a change here reaches all request
     * kinds.
     */
    private fun buildBaseParamMap(): MutableMap<String, String> {
        val initialPararms = HashMap<String, String>()

        // This throws a NullPointerException when no storage-control session id is available. The
        // fetch methods catch it and report a failure with an empty list.
        initialPararms.put(REQUEST.SCID, requestRepository.getStorageControlSessionId()!!)
        initialPararms.put(REQUEST.ICHARSET, VAL_CHARSET)
        initialPararms.put(REQUEST.URL_GENERATOR, VAL_URL_GENERATOR)

        return initialPararms
    }

    private fun buildDashboardParamMap(): MutableMap<String, String> {
        val initialPararms = buildBaseParamMap()

        initialPararms.put(CATALOG_ITEM.PARAM_EXT_INFO, CATALOG_ITEM.PARAM_EXT_INFO_VALUE)
        initialPararms.put(CATALOG_ITEM.PARAM_MY_DASH, CATALOG_ITEM.PARAM_MY_DASH_VALUE)

        return initialPararms
    }

    /**
     * The mask and path are encoded in opposite ways. With a search mask, the mask is passed
     * through ArgumentUtils.encode and the path is sent as is. Without one, the default mask is
     * sent and the path is encoded. For example, an item with mSearchMask "sales" sends
     * encode("sales") as the mask and its path unchanged.
     */
    private fun buildCatalogParamMap(catItem: CatalogItem): MutableMap<String, String> {
        val initialPararms = buildBaseParamMap()

        initialPararms.put(CATALOG_ITEM.PARAM_FILTER_NAME, CATALOG_ITEM.PARAM_FILTER_NAME_VALUE)
        initialPararms.put(CATALOG_ITEM.PARAM_ACTION, CATALOG_ITEM.PARAM_CATALOG_ACTION_VALUE)

        val recurse = if (catItem.mRecursive) RECURSIVE_TRUE else CATALOG_ITEM.PARAM_RECURSE_VALUE
        initialPararms.put(CATALOG_ITEM.PARAM_RECURSE, recurse)
        initialPararms.put(CATALOG_ITEM.PARAM_FOLLOW_LINKS, CATALOG_ITEM.PARAM_FOLLOW_LINKS_VALUE)
        initialPararms.put(CATALOG_ITEM.PARAM_MASK,
            if (catItem.mSearchMask != null) ArgumentUtils.encode(catItem.mSearchMask)!!
            else CATALOG_ITEM.PARAM_MASK_VALUE)

        initialPararms.put(CATALOG_ITEM.PARAM_WITH_PERM, CATALOG_ITEM.PARAM_WITH_PERM_VALUE)
        initialPararms.put(CATALOG_ITEM.PARAM_WITH_PERM_MASK, CATALOG_ITEM.PARAM_WITH_PERM_MASK_VALUE)
        // The !! throws if the chosen value is null, and the calling fetch method turns that into
        // a failure callback.
        initialPararms.put(CATALOG_ITEM.PARAM_PATH,
            (if (catItem.mSearchMask != null) catItem.path
                else ArgumentUtils.encode(catItem.path))!!)

        return initialPararms
    }

    /**
     * The caller's updateOperation becomes the action parameter. A null path throws at the !!
     * below.
     */
    private fun buildFavoriteUpdateParamMap(catItem: CatalogItem,updateOperation:String): MutableMap<String, String> {
        val params = buildBaseParamMap()

        params.put(CATALOG_ITEM.PARAM_URL_GENERATOR, CATALOG_ITEM.PARAM_URL_GENERATOR_VALUE)
        params.put(CATALOG_ITEM.PARAM_TYPE, CATALOG_ITEM.PARAM_TYPE_VALUE)
        params.put(CATALOG_ITEM.PARAM_CHARSET,CATALOG_ITEM.PARAM_CHARSET_VALUE)
        params.put(CATALOG_ITEM.PARAM_ACTION, updateOperation)
        params.put(CATALOG_ITEM.PARAM_PATH,catItem.path!!)

        return params
    }

    fun fetchDashboard(catalogNetworkListener: CatalogNetworkListener<in MutableList<CatalogItem>>) {
        // The caller returns at once, and results reach the listener later through
        // CatalogResponseListener or the catch block.
        appExecutors.diskIO().execute {
            try {
                ArgumentUtils.validateArguments(*arrayOf(catalogNetworkListener))

                val params = buildDashboardParamMap()
                val resUrl = UrlBuilder.buildBaseUrl(serverConfiguration.defaultConfig!!)
                // The full URL is built with no query parameters, and every case-sensitive
                // occurrence of the base URL is then removed. If the full URL is the base B
                // followed by P, url becomes P. The request then carries the base and the relative
                // part separately.
                val url = UrlBuilder.create(UrlBuilder.buildDashboardsUrl(serverConfiguration.defaultConfig!!),
                            emptyMap<String,String>())
                        .replace(resUrl, "", false)

                // Dashboard replies are parsed as Array<CatalogItem>, while catalog and search
                // replies are parsed as SearchItemsWrapper.
                completeCatalogRequest(baseUrl = resUrl,
                        url = url,
                        resourceTag = "",
                        paramMap = params,
                        callback = CatalogResponseListener(catalogNetworkListener,
                            Array<CatalogItem>::class.java,
                            CatalogViewType.CatalogViewEnum.DASHBOARDS,
                            catalogProvider))

            } catch (e : Exception) {
                // Any exception reaches the listener as a failure with an empty list. This
                // includes a failed validation or a missing configuration or session id.
                e.printStackTrace()
                catalogNetworkListener.onCatalogOperationFailed(mutableListOf())
            }
        }
    }

    /**
     * type defaults to CATALOG; fetchSearch passes SEARCH so the response listener treats the
     * result as search output.
     */
    fun fetchCatalogItems(item: CatalogItem,
                          catalogNetworkListener: CatalogNetworkListener<in MutableList<CatalogItem>>,
                            type: CatalogViewType.CatalogViewEnum=CatalogViewType.CatalogViewEnum.CATALOG) {
        appExecutors.diskIO().execute {
            try {
                ArgumentUtils.validateArguments(*arrayOf(catalogNetworkListener))

                val params = buildCatalogParamMap(item)
                val resUrl = UrlBuilder.buildBaseUrl(serverConfiguration.defaultConfig!!)
                val url = UrlBuilder.create(UrlBuilder.buildCatalogUrl(serverConfiguration.defaultConfig!!),
                            mutableMapOf<String,String>())
                        .replace(resUrl, "", false)

                completeCatalogRequest(baseUrl = resUrl,
                        url = url,
                        resourceTag = "",
                        paramMap = params,
                        callback = CatalogResponseListener(catalogNetworkListener,
                            SearchItemsWrapper::class.java,
                                type,
                                catalogProvider))

            } catch(e: Exception) {
                e.printStackTrace()
                catalogNetworkListener.onCatalogOperationFailed(mutableListOf())
            }
        }
    }

    /**
     * Every catalog request is a POST that shares RequestRepository's cookie manager, so session
     * cookies carry across requests.
     */
    private fun completeCatalogRequest(baseUrl: String,
                                       url: String,
                                       resourceTag: String,
                                       paramMap: Map<String,String>?,
                                       callback: Callback<String>) {
        val request = ObiStringRequest.Builder()
                .run {
                    setMethod(RequestConstants.RequestMethod.POST)
                    setCookieManager(requestRepository.cookieManager)
                    setBaseUrl(baseUrl)
                    setUrl(url)
                    setRequestParams(paramMap)
                    setCallback(callback)
                    setTag(resourceTag)

                    // This reads the defaultConfig on ServerConfigurationManager, not the injected
                    // instance. With SSO enabled, a Cookie header is added only when
                    // synthesizeAllSessionCookies returns non-null.
                    if(ServerConfigurationManager.defaultConfig!!.isSsoEnabled()) {
                        var ssoHeader = requestRepository.synthesizeAllSessionCookies()
                        if(ssoHeader != null) {
                            setHeader("Cookie", ssoHeader)
                        }
                    }
                    // create() is the last expression in run, so the built request becomes its
                    // result.
                    create()
                }

        requestRepository.dispatchRequest(request)
    }

    fun updateFavorite(catalogItem: CatalogItem, updateOperation:String, favoriteUpdateListener: FavoriteUpdateResponseListener){
        appExecutors.diskIO().
                execute {
                    try{
                        // A validation exception here is only printed, and the request is still
                        // built and sent.
                        ArgumentUtils.validateArguments(*arrayOf(catalogItem,updateOperation))
                    }catch (e: Exception){
                        e.printStackTrace()
                    }
                    val params     = buildFavoriteUpdateParamMap(catalogItem,updateOperation)
                    val resUrl     = UrlBuilder.buildBaseUrl(serverConfiguration.defaultConfig!!)
                    val url        = UrlBuilder.create(UrlBuilder.buildCatalogUrl(serverConfiguration.defaultConfig!!),
                                            mutableMapOf<String,String>())
                                        .replace(resUrl, "", false)

                    // The tag joins the operation and the item path, for example an operation
                    // followed directly by the path text. Requests for different items or
                    // operations therefore get different tags. Exceptions thrown from here on are
                    // not caught in this method.
                    completeCatalogRequest(baseUrl = resUrl,
                                            url = url,
                                            resourceTag = updateOperation+catalogItem.path,
                                            paramMap = params,
                                            callback = favoriteUpdateListener
                    )
                }
    }

    /**
     * The returned LiveData holds no value until the request finishes. It is set to the results on
     * success and to an empty list on failure.
     */
    fun fetchSearch(item: CatalogItem): LiveData<MutableList<CatalogItem>> {
        val searchLiveData = MutableLiveData<MutableList<CatalogItem>>()
        fetchCatalogItems(item,
                object: CatalogNetworkListener<MutableList<CatalogItem>> {
                    override fun onCatalogOperationComplete(handle: MutableList<CatalogItem>) {
                        // setValue must run on the main thread, so this relies on completion being
                        // delivered there.
                        searchLiveData.value = handle
                    }

                    override fun onCatalogOperationFailed(handle: MutableList<CatalogItem>?) {
                        // postValue is used because this can run on the disk IO thread from
                        // fetchCatalogItems' catch block. The failure handle is ignored.
                        searchLiveData.postValue(mutableListOf())
                    }
                }, CatalogViewType.CatalogViewEnum.SEARCH)

        return searchLiveData
    }

}
