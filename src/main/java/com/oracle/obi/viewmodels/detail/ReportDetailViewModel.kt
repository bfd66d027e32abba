/*
 * Backs the report detail screen. Dashboard, prompt, action-link, download and image-share calls
 * are forwarded to injected repositories, and their results come back as LiveData. Publisher
 * metadata is fetched through a callback and its XML parsed into PDF-capable templates, and
 * favorite toggling goes through the catalog repository. Mutable state is shared across calls:
 * urlStack is a navigation history changed by storeUrlHistory, onNavigationMenuClicked and
 * changeLastCaption, and downloadId and downloadingPdf are set by startReportDownload. Every
 * lateinit dependency must be injected before any method runs, or the first access throws
 * UninitializedPropertyAccessException.
 */
package com.oracle.obi.viewmodels.detail

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Xml
import android.webkit.WebView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.common.utils.PROMPT_STATUS
import com.oracle.obi.database.dao.CatalogItemDao
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.handlers.prompts.FilterAdapter
import com.oracle.obi.models.ActionLinkContext
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.Prompt
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.PromptSearch
import com.oracle.obi.models.PromptSetData
import com.oracle.obi.models.PublisherMetadataWrapper
import com.oracle.obi.models.Template
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.net.WebStack
import com.oracle.obi.net.callbacks.FavoriteUpdateListener
import com.oracle.obi.net.callbacks.FavoriteUpdateResponseListener
import com.oracle.obi.repositories.CatalogRepository
import com.oracle.obi.repositories.DetailDashboardRepository
import com.oracle.obi.repositories.ReportDetailRepository
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.ui.detail.ReportDetailFragment
import com.oracle.obi.utils.AppExecutors
import com.oracle.obi.utils.ObiLog
import java.io.IOException
import java.io.StringReader
import javax.inject.Inject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParser.END_DOCUMENT
import org.xmlpull.v1.XmlPullParser.END_TAG
import org.xmlpull.v1.XmlPullParser.START_TAG
import org.xmlpull.v1.XmlPullParserException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportDetailViewModel(application: Application) : AndroidViewModel(application) {

    @Inject
    lateinit var appExecutors: AppExecutors

    @Inject
    lateinit var catalogRepository: CatalogRepository

    @Inject
    lateinit var catalogDao: CatalogItemDao

    @Inject
    lateinit var requestRepository: RequestRepository

    @Inject
    lateinit var dashboardRepository: DetailDashboardRepository

    @Inject
    lateinit var reportDetailRepository: ReportDetailRepository

    val TAG = "ReportDetailViewModel"

    /**
     * History of visited pages keyed by url plus post body; storeUrlHistory keeps each pair at
     * most once by cutting the stack back before re-pushing.
     */
    var urlStack: WebStack = WebStack()

    var pdfLiveData: MutableLiveData<Uri> = MutableLiveData()

    /**
     * The same instance is handed out by every getPromptsMetadata call, so observers keep
     * receiving values from later fetches.
     */
    var promptMetaData: MutableLiveData<List<PromptMetaDatum>> = MutableLiveData()
    var favoriteLiveData: MutableLiveData<Boolean?> = MutableLiveData()
    /**
     * True only when the repository returned a non-null id from startReportDownload.
     */
    var downloadingPdf: Boolean = false
    var downloadId: Long? = null

    @Inject
    lateinit var serverManager: ServerConfigurationManager


    /**
     * Starts invalid until a prompt status is assigned from outside.
     */
    var currentPromptStatus: String = PROMPT_STATUS.PROMPT_INVALID
    var currentPrompt: Prompt? = null
    var customPromptApplied: Boolean = false
    var promptSetData : PromptSetData = PromptSetData()


    /**
     * Drops both the session id and the cookies, whereas clearCookies leaves the session id in
     * place.
     */
    fun invalidateSessionId(){
        requestRepository.nullifySessionId()
        requestRepository.clearCookies()
    }

    fun isSessionValid() : Boolean{return requestRepository.isSessionGood()}

    /**
     * Returns the LiveData at once and fills it later from the callback, with null on network
     * failure or when parsing throws. Throws NullPointerException synchronously if there is no
     * default server configuration.
     */
    fun getPublisherMetadata(path : String) : MutableLiveData<PublisherMetadataWrapper>{
        val result : MutableLiveData<PublisherMetadataWrapper> = MutableLiveData()
        requestRepository.getPublisherMetadata(serverManager.defaultConfig!!, path,
            object : Callback<String> {
                override fun onFailure(call: Call<String>?, t: Throwable?) {
                    ObiLog.d("Publisher Metadata", "Error: ${t?.message}")
                    result.value = null
                }
                override fun onResponse(call: Call<String>, response: Response<String>?) {
                    ObiLog.d("Publisher Metadata", "Response: ${response?.body()}")
                    try{
                        val parser : XmlPullParser = Xml.newPullParser()
                        // A null body makes the StringReader constructor throw, which the catch
                        // below turns into a null result.
                        parser.setInput(StringReader(response?.body()))
                        // Moves to the root start tag, so the parse loop begins on an element
                        // rather than on the document start.
                        parser.nextTag()
                        val metaDataWrapper = parsePublisherResponse(parser)
                        result.value = metaDataWrapper
                    } catch (ex : Exception){
                        ObiLog.e("Publisher Metadata", "Error parsing response: ${response?.body()}\n\nMessage: ${ex.message}")
                        result.value = null
                    }
                }
            })
        return result
    }

    /**
     * Walks pull events until END_DOCUMENT. For example, templates default="A" containing template
     * A with outputFormat "pdf,html" and template B with "excel" yields templates [A] and default
     * "A". Missing template attributes become empty strings.
     */
    @Throws(XmlPullParserException::class, IOException::class)
    private fun parsePublisherResponse(parser : XmlPullParser) : PublisherMetadataWrapper{
        val templates = ArrayList<Template>()
        val wrapper = PublisherMetadataWrapper()
        // Stays "" if no templates element appears, but becomes null when that element lacks a
        // default attribute.
        var defaultTemplate : String? = ""
        var reportPath : String? = ""
        var error : String? = null
        var event = parser.eventType
        // Holds the most recently started template until its END_TAG decides whether it is kept.
        var currentTemplate = Template()
        while(event != END_DOCUMENT) {
            when(event){
                START_TAG -> {
                    when(parser.name){
                        "templates" -> {
                            defaultTemplate = parser.getAttributeValue(null, "default")
                        }
                        "template" -> {
                            val template = Template()
                            template.label = parser.getAttributeValue(null, "label") ?: ""
                            template.url = parser.getAttributeValue(null, "url") ?: ""
                            template.outputFormat = parser.getAttributeValue(null, "outputFormat") ?: ""
                            template.type = parser.getAttributeValue(null, "type") ?: ""

                            currentTemplate = template
                        }
                        "error" -> {
                            // nextText advances to the error's END_TAG, and that tag is then
                            // skipped by next(). If several error elements appear, the last one's
                            // text wins.
                            error = parser.nextText() ?: error
                        }
                        "report" -> {
                            reportPath = parser.getAttributeValue(null, "path") ?: ""
                        }
                    }
                }
                END_TAG -> {
                    // Only templates that can produce PDF output are kept
                    if(parser.name == "template" && currentTemplate.outputFormat != null && currentTemplate.outputFormat!!.contains("pdf")){
                        templates.add(currentTemplate)
                    }
                }
            }
            event = parser.next()
        }
        wrapper.default = defaultTemplate
        wrapper.path = reportPath
        wrapper.error = error
        // Publishes a read-only copy of the collected list.
        wrapper.templates = templates.toList()
        return wrapper
    }

    fun getDashboardMetadata(currentMetadata: DashboardMetaData? = null,
                             catalogItem: CatalogItem,
                             javascriptHelper: JavascriptHelper,
                             vararg params : WebView)
        : MutableLiveData<DashboardMetaData>{
            return dashboardRepository.getDashboardMetadata(currentMetadata,
                catalogItem, javascriptHelper, *params)
    }

    fun getPromptValuesRequest(
            prompt : Prompt,
            promptSeach : PromptSearch? = null,
            datum : PromptMetaDatum,
            javascriptHelper: JavascriptHelper,
            params: WebView) {

            dashboardRepository.getPromptValuesRequest(prompt,
                promptSeach, datum, javascriptHelper, params)
    }

    fun getPromptValuesReadyDataWithCallback(javascriptHelper: JavascriptHelper,
                                             obipsUrl: String,
                                             prompt: Prompt,
                                             callback: FilterAdapter.ValuesCallback,
                                             params: WebView): MutableLiveData<Prompt> {
        return dashboardRepository.getPromptValuesReadyDataWithCallback(
            javascriptHelper, obipsUrl, prompt, callback, params)
    }


    /**
     * Fills the shared promptMetaData field rather than a fresh LiveData, and the callback is
     * passed through to the repository.
     */
    fun getPromptsMetadata(
        javascriptHelper: JavascriptHelper,
        callback : ReportDetailFragment.PromptMetadatCallback,
        vararg params: WebView): MutableLiveData<List<PromptMetaDatum>>{

        ObiLog.d(TAG, "getPromptsMetadata")
        dashboardRepository.getPromptsMetaData(
            javascriptHelper, promptMetaData, callback, *params)
        return promptMetaData
    }

    fun setPromptData(javascriptHelper: JavascriptHelper,
            promptSetData: PromptSetData, vararg params : WebView
    ): LiveData<Boolean> {
        return dashboardRepository.setPromptData(
            javascriptHelper, promptSetData, *params)
    }


    /**
     * Type defaults to "pdf". A null id from the repository leaves downloadingPdf false.
     */
    fun startReportDownload(catalogItem: CatalogItem, sharedUrl : String?, type : String = "pdf"){
        downloadId = reportDetailRepository.startReportDownload(catalogItem, sharedUrl, type)
        downloadingPdf = downloadId != null
    }


    /**
     * Uses setValue, so this must be called on the main thread.
     */
    fun onPdfDownloadComplete(context: Context?, intent: Intent?){
        pdfLiveData.value = reportDetailRepository.onPdfDownloadComplete(context, intent)
    }

    fun shareReportImage(catalogItem: CatalogItem, bitmap: Bitmap, contentResolver: ContentResolver) : MutableLiveData<Uri>{
        return reportDetailRepository.shareReportImage(catalogItem, bitmap, contentResolver)
    }

    /**
     * The target state is the inverse of the current isFavorite, and the request action is chosen
     * from the same flag. Success posts the new state, and failure posts null so observers can
     * tell it apart from false.
     */
    fun updateFavoriteStatus(catalogItem: CatalogItem){
        val callbackToUpdateUI = FavoriteUpdateResponseListener(catalogDao, catalogItem, !catalogItem.isFavorite(),
            object: FavoriteUpdateListener{
                override fun onFavoriteUpdateSuccess(item: CatalogItem, addOrRemove: Boolean) {
                    favoriteLiveData.value = addOrRemove
                }

                override fun onFavoriteUpdateFailure(item: CatalogItem, addOrRemove: Boolean) {
                    favoriteLiveData.value = null
                }
            } )
        var action : String? = null
        if(catalogItem.isFavorite()){
            action = CATALOG_ITEM.PARAM_ACTION_DELETE_FAVORITE
        } else {
            action = CATALOG_ITEM.PARAM_ACTION_ADD_FAVORITE
        }
        catalogRepository.updateFavorite(catalogItem, action, callbackToUpdateUI)
    }

    /**
     * Keys the update by the default configuration's nickname, so it throws if no default
     * configuration exists.
     */
    fun updateCatalogItemBitmap(catalogItem: CatalogItem){
        catalogDao.updateItemBitmap(
            serverManager.defaultConfig!!.nickname,
            catalogItem.bitmapPath,
            catalogItem.path
        )
    }


    fun handleActionLink(obiops: String,
                         webView: WebView,
                         javascriptHelper: JavascriptHelper) : MutableLiveData<ActionLinkContext>{
        return dashboardRepository.handleActionLink(obiops, javascriptHelper, webView)
    }

    /**
     * A new url/post pair is pushed. A known pair is removed together with everything above it,
     * and then the recursive call pushes it again on top. For example, with stack [A,B,C] and B
     * revisited, index 1 and size 3 give numberToPop 1. The loop pops C and B, and the recursion
     * pushes B, leaving [A,B].
     */
    fun storeUrlHistory(url: String, post : String? = null) {
        if(!urlStack.contains(url, post)){
            urlStack.push(url, post)
        } else {
            val indexOfFirstEntry = urlStack.indexOf(url, post)
            val totalSizeOfUrls = urlStack.size()
            val numberToPop = (totalSizeOfUrls - 1) - indexOfFirstEntry
            if(numberToPop >= 0){
                // The range 0..numberToPop is inclusive, so numberToPop+1 entries are popped, the
                // matched entry among them.
                for(i in 0..numberToPop){
                    urlStack.pop()
                }
            }
            storeUrlHistory(url, post)
        }

    }

    /**
     * Only the top entry is changed, and only if it has no caption yet, so the first caption set
     * for a page is kept.
     */
    fun changeLastCaption(caption : String){
        if(urlStack.urlStack.size > 0 &&
            urlStack.urlStack.last().caption == null){
            urlStack.urlStack.last().caption = caption
        }
    }

    /**
     *  Accepts user clicking a ancestor page
     */
    fun onNavigationMenuClicked(url: String?, post: String?) {
        // Uses the same cut as storeUrlHistory but pushes nothing back, so the clicked entry is
        // removed as well. Clicking B in [A,B,C] leaves [A]. A null url or an unknown pair leaves
        // the stack unchanged.
        if(url != null ){
            if(urlStack.contains(url, post)){
                val indexOfFirstEntry = urlStack.indexOf(url, post)
                val totalSizeOfUrls = urlStack.size()
                val numberToPop = (totalSizeOfUrls-1) - indexOfFirstEntry
                if(numberToPop >= 0){
                    for(i in 0..numberToPop){
                        urlStack.pop()
                    }
                }
            }

        }

    }

    /**
     * Only cookies are cleared; the session id kept by requestRepository stays as it is.
     */
    fun clearCookies(){
        requestRepository.clearCookies()
    }
}
