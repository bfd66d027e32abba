/*
 * Drives the JavaScript layer of a dashboard WebView to read page metadata, prompt metadata and
 * prompt values, to apply prompt selections and to resolve action links. Each public method queues
 * its work on the network executor and runs a JavascriptHelper command. The command is built by
 * swapping placeholders in ObiJsCommandConstants strings. The JSON reply is parsed with
 * CatalogItemParser, and the result is handed back on the main thread through a LiveData or a
 * callback. Dashboard metadata also gets per-page favorite flags from CatalogItemDao, looked up
 * under the default server configuration's nickname.
 */
package com.oracle.obi.repositories

import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.oracle.obi.common.utils.ObiJsCommandConstants
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.database.dao.CatalogItemDao
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.handlers.prompts.FilterAdapter
import com.oracle.obi.models.ActionLinkContext
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.Prompt
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.PopulatedOptions
import com.oracle.obi.models.PromptSearch
import com.oracle.obi.models.PromptSetData
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.parser.CatalogItemParser
import com.oracle.obi.ui.detail.ReportDetailFragment
import com.oracle.obi.utils.AppExecutors
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.Utils
import java.net.URL

/**
 * Several methods dereference serverManager.defaultConfig with !!, so a default server
 * configuration must exist before favorites, action links or URL checks run.
 */
class DetailDashboardRepository(
    private val catalogItemDao: CatalogItemDao,
    val appExecutors: AppExecutors, val serverManager: ServerConfigurationManager
) {
    val TAG = "DashboardRepository"

    /**
     * Returns a new LiveData at once; it gets a value only if the script returns non-null JSON
     * that parses to DashboardMetaData. Any exception, including a missing first WebView in
     * params, is logged and leaves the LiveData unset.
     */
    fun getDashboardMetadata(
        currentMetadata: DashboardMetaData? = null,
        catalogItem: CatalogItem,
        javascriptHelper: JavascriptHelper,
        vararg params: WebView
    ): MutableLiveData<DashboardMetaData> {
        var liveData = MutableLiveData<DashboardMetaData>()
        appExecutors.networkIO().execute {
            try {
                // invokeJsFunction hands back the result directly instead of through a callback,
                // which is why this runs on the network executor rather than the caller's thread.
                val json = javascriptHelper.invokeJsFunction(
                    ObiJsCommandConstants.GET_PAGE_METADATA,
                    params[0]
                )
                if (json != null) {

                    ObiLog.i(TAG, "Dashboard json - $json")

                    // If the parser returns an object of another type, the cast throws
                    // ClassCastException, which the catch below logs.
                    val metaData =
                        CatalogItemParser.Builder().create()
                            .parse(json, DashboardMetaData::class.java) as DashboardMetaData?
                    metaData?.let { it1 ->
                        it1.populateFullPageList()
                        // Both steps read the page list, so they follow populateFullPageList. Both
                        // also run before posting, so observers only ever see fully prepared
                        // metadata.
                        tweakDashboardMetaDataCatalogItem(it1)
                        populateDashboardFavorites(catalogItem, it1)
                        // LiveData.setValue must be called on the main thread, hence the hop.
                        appExecutors.mainThread().execute {
                            liveData.value = it1
                        }
                    }
                }
            } catch (ex: Exception) {
                ObiLog.w(TAG, "Dashboard metadata failed - " + Log.getStackTraceString(ex))
            }
        }
        return liveData
    }

    /**
     * The result goes only to promptCallback, on the main thread. If the parser returns null, the
     * callback is never called.
     */
    fun getPromptsMetaData(
        javascriptHelper: JavascriptHelper,
        liveData: MutableLiveData<List<PromptMetaDatum>>,
        promptCallback: ReportDetailFragment.PromptMetadatCallback,
        vararg params: WebView
    ) {
        appExecutors.networkIO().execute {
            javascriptHelper.invokeJsFunctionWithCallback(
                ObiJsCommandConstants.GET_PROMPT_METADATA,
                params[0]
            ) {
                val parser = CatalogItemParser.Builder().create()
                val metaData = parser.parsePromptMetaData(it!!)
                metaData?.let {
                    appExecutors.mainThread().execute {
                        promptCallback.onDataReady(metaData)
                    }
                }
            }
        }
    }

    /**
     * Emits true unless the script's reply text contains "errorMessage"; any other reply, even an
     * empty one, counts as success.
     */
    fun setPromptData(
        javascriptHelper: JavascriptHelper,
        promptSetData: PromptSetData,
        vararg params: WebView
    ): LiveData<Boolean> {
        val setPromptLiveData = MutableLiveData<Boolean>()
        val gson = Gson()
        appExecutors.networkIO().execute {
            val promptReq = gson.toJson(promptSetData)
            // Adds a backslash in front of quotes that Gson already escaped inside string values,
            // so a value serialized as a\"b becomes a\\"b before it is spliced into the command
            // text.
            val replace = promptReq.replace("\\\"", "\\\\\"")
            val targetFunction =
                ObiJsCommandConstants.SET_PROMPT.replace(
                    ObiJsCommandConstants.PROMPT_REQUEST,
                    replace
                )
            javascriptHelper.invokeJsFunctionWithCallback(
                targetFunction,
                params[0],
                object :
                    JavascriptHelper.JSCallback {
                    override fun onDataReady(result: String?) {
                        ObiLog.i(TAG, "function $targetFunction" + "result " + result!!)
                        appExecutors.mainThread().execute {
                            setPromptLiveData.value = !result.contains("errorMessage")
                        }
                    }
                })
        }
        return setPromptLiveData
    }

    /**
     * Asks the page's event context for available prompt values and merges them into prompt. The
     * result is published through both the returned LiveData and callback.
     */
    fun getPromptValuesReadyDataWithCallback(
        javascriptHelper: JavascriptHelper,
        obipsUrl: String,
        prompt: Prompt,
        callback: FilterAdapter.ValuesCallback,
        vararg params: WebView
    ): MutableLiveData<Prompt> {
        val liveData = MutableLiveData<Prompt>()
        appExecutors.networkIO().execute {
            val targetFunction = ObiJsCommandConstants.GET_EVENT_CONTEXT.replace(
                ObiJsCommandConstants.CONTEXT_NUMBER, extractContextNumber(obipsUrl)
            )
            javascriptHelper.invokeJsFunctionWithCallback(
                targetFunction,
                params[0],
                object :
                    JavascriptHelper.JSCallback {
                    override fun onDataReady(data: String?) {
                        ObiLog.i(TAG, "get values targetFunction $targetFunction values ${data!!}")
                        val parser = CatalogItemParser.Builder().createDefaultParser()
                        val availableValues =
                            parser.parseAvailableValues(data)!!
                        // Replies carrying another promptId, or no result JSON, are dropped and
                        // nothing is published.
                        if (availableValues.promptId == prompt.promptID && availableValues.availableValuesResultJson != null) {
                            availableValues.availableValuesResultJson!!.populatedOptionsList?.let {
                                // While a search is pending, the marker is cleared and
                                // availableOptions are left as they were; only the paging fields
                                // below are updated.
                                if (prompt.promptSearch != null) {
                                    prompt.promptSearch = null
                                } else if (prompt.isValidPromptOptions) {
                                    val list: MutableList<PopulatedOptions> =
                                        mutableListOf<PopulatedOptions>()
                                    list.addAll(prompt.availableOptions!!.populatedOptions)
                                    list.addAll(
                                        availableValues.availableValuesResultJson!!.populatedOptionsList!!
                                    )
                                    prompt.availableOptions!!.populatedOptions = list
                                } else {
                                    prompt.availableOptions!!.populatedOptions =
                                        availableValues.availableValuesResultJson!!.populatedOptionsList!!
                                }

                                // Paging state is copied on every branch, so the next request
                                // continues from the page the server reports.
                                prompt.nCurrentPage =
                                    availableValues.availableValuesResultJson!!.nCurrentPage
                                prompt.bMoreValues =
                                    availableValues.availableValuesResultJson!!.bMoreValues

                                // prompt is changed on the callback's thread and only published
                                // afterwards on the main thread.
                                appExecutors.mainThread().execute {
                                    liveData.value = prompt
                                    callback.onDataReady(prompt, availableValues)
                                }
                            }
                        }
                    }
                })
        }
        return liveData
    }

    // The context number is the second-to-last path segment, ignoring trailing empty segments
    fun extractContextNumber(url: String): String {
        val urlParts = url.split(REQUEST.FORWARD_SLASH.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val token = urlParts[urlParts.size - 2]
        return token
    }

    /**
     * Sends the value request only; the callback is null, so nothing comes back through this call.
     * A null collectionID throws on the executor thread.
     */
    fun getPromptValuesRequest(
        prompt: Prompt,
        promptSeach: PromptSearch? = null,
        datum: PromptMetaDatum,
        javascriptHelper: JavascriptHelper,
        params: WebView
    ) {
        appExecutors.networkIO().execute {
            // The search variant also embeds the PromptSearch as Gson JSON.
            val cmd = if (promptSeach != null) {
                val gson = Gson()
                ObiJsCommandConstants.GET_PROMPT_VALUES_WITH_SEARCH.replace(
                    ObiJsCommandConstants.COLLECTION_ID, datum.collectionID!!
                ).replace(
                    ObiJsCommandConstants.PROMPT_ID, prompt.promptID.toString()
                )
                    .replace(
                        ObiJsCommandConstants.SEARCH_REQUEST, gson.toJson(promptSeach)
                    )
            } else
                ObiJsCommandConstants.GET_PROMPT_VALUES.replace(
                    ObiJsCommandConstants.COLLECTION_ID, datum.collectionID!!
                ).replace(
                    ObiJsCommandConstants.PROMPT_ID, prompt.promptID.toString()
                )

            ObiLog.i(TAG, "Cmd - $cmd")

            javascriptHelper.invokeJsFunctionWithCallback(
                cmd,
                params,
                null
            )

        }
    }

    /**
     * When currentPageIndex points into pages, the selected page's itemInfo, or the dashboard's
     * own if the page has none, receives the view state. The dashboard caption becomes its
     * parentCaption, and it replaces metaData.itemInfo. For example, with 3 pages and index 1,
     * pages[1] is used. When pages is null, nothing changes.
     */
    private fun tweakDashboardMetaDataCatalogItem(metaData: DashboardMetaData) {
        val dashboardPagesList = metaData.pages
        val parentName = metaData.itemInfo?.caption
        if (dashboardPagesList != null && dashboardPagesList.size > metaData.currentPageIndex) {
            val catalogItem = dashboardPagesList[metaData.currentPageIndex]
            val itemInfoPage = catalogItem.itemInfo ?: metaData.itemInfo
            // Throws when neither the page nor the dashboard has itemInfo; in getDashboardMetadata
            // that is logged and no value is posted.
            itemInfoPage!!.mViewState = metaData.viewState
            itemInfoPage.parentCaption = parentName
            metaData.itemInfo = itemInfoPage
        } else if (dashboardPagesList != null) {
            val itemInfoPage = metaData.itemInfo
            itemInfoPage!!.mViewState = metaData.viewState
        }
    }


    /**
     * Marks each page as a favorite only when exactly one stored row matches its trimmed path for
     * the default server. Zero rows or duplicate rows both give false. The DAO call returns its
     * list directly, so this relies on being run from the network thread in getDashboardMetadata.
     */
    private fun populateDashboardFavorites(catalogItem: CatalogItem, metaData: DashboardMetaData) {
        metaData.pages?.let { dashboardPagesList ->
            for ((pageNumber, dashboardPage) in dashboardPagesList.withIndex()) {
                val path = metaData.getPath(catalogItem.mReportUrl!!, pageNumber, catalogItem)!!
                    .trim()
                val servDashFavorite = catalogItemDao.getServerDashboardFavorites(
                    serverManager.defaultConfig!!.nickname, path
                )
                dashboardPage.favorite = servDashFavorite.size == 1
            }
        }
    }

    /**
     * Reads the event context for the URL's context number, here via Utils.extractContextNumber. A
     * null script result ends the task with nothing posted.
     */
    fun handleActionLink(
        obipsUrl: String,
        javascriptHelper: JavascriptHelper,
        webView: WebView
    ): MutableLiveData<ActionLinkContext> {
        val liveData = MutableLiveData<ActionLinkContext>()
        appExecutors.networkIO().execute {
            val eventContext = javascriptHelper.invokeJsFunction(
                ObiJsCommandConstants.GET_EVENT_CONTEXT.replace(
                    ObiJsCommandConstants.CONTEXT_NUMBER,
                    Utils.extractContextNumber(obipsUrl)
                ), webView
            ) ?: return@execute
            ObiLog.i(TAG, "result - $eventContext")
            val parser = CatalogItemParser.Builder().createDefaultParser()
            val mActionLinkContext =
                parser.parseActionLinkContext(eventContext)
            // A parse failure and a context without url are treated the same: logged and not
            // posted.
            if (mActionLinkContext?.url == null) {
                ObiLog.w(
                    TAG,
                    "mActionLinkContext is null, shouldn't happen"
                )
            } else {
                // A full URL on the configured host is kept. A leading slash is stripped before
                // the path is appended to the server base, so "/x/y" becomes base + "x/y". Any
                // other text is appended to the base as it is.
                mActionLinkContext.url = if (isValidUrl(mActionLinkContext.url!!)) {
                    mActionLinkContext.url!!
                } else if (mActionLinkContext.url!!.startsWith(REQUEST.FORWARD_SLASH)) {
                    UrlBuilder.buildBaseUrlWithAnalyticsPathToken(serverManager.defaultConfig!!) + mActionLinkContext.url!!.substring(
                        1,
                        mActionLinkContext.url!!.length
                    )
                } else {
                    UrlBuilder.buildBaseUrlWithAnalyticsPathToken(serverManager.defaultConfig!!) + mActionLinkContext.url
                }
                appExecutors.mainThread().execute {
                    liveData.value = mActionLinkContext
                }
            }
        }
        return liveData
    }


    /**
     * True only when the string parses as a java.net.URL and its host equals the default
     * configuration's host, ignoring case. Relative paths throw MalformedURLException and yield
     * false, as does a missing default configuration, since that dereference is inside the try.
     */
    private fun isValidUrl(actionLinkContextUrl: String): Boolean {
        val valid = try {
            val uri = URL(actionLinkContextUrl)
            val host = uri.host
            host.equals(serverManager.defaultConfig!!.host, ignoreCase = true)
        } catch (ex: Exception) {
            false
        }
        return valid
    }

}
