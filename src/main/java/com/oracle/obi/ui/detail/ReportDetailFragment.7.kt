package com.oracle.obi.ui.detail

import android.content.Intent
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.oracle.obi.R
import com.oracle.obi.adapters.NavBreadcrumbAdapter
import com.oracle.obi.common.utils.PROMPT_STATUS
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.handlers.prompts.FilterAdapter
import com.oracle.obi.models.ActionLinkContext
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.net.callbacks.GenericCallback
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.Utils
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel

open class ReportDetailFragment : Fragment(), DashboardWebView.FullDashboardCallback,
    NavBreadcrumbAdapter.BreadcrumbItemClickListener {
    val TAG = ReportDetailFragment::class.java.simpleName
    lateinit var viewModel: ReportDetailViewModel
    private var desktopLayout = false
    private var valuesCallback: FilterAdapter.ValuesCallback? = null
    val headerMap: HashMap<String, String> = HashMap()
    private lateinit var catalogItem: CatalogItem
    private var dashboardMetadata: DashboardMetaData? = null
    private var promptMetaDataList: List<PromptMetaDatum>? = null
    private var actionLinkContext: ActionLinkContext? = null
    private var dashboardCurrentIndex = 0
    private lateinit var reportActivity: ReportDetailActivity
    private lateinit var javascriptHelper: JavascriptHelper



    fun executePageUpdate(webViewUrl: String, webView: WebView) {
        ObiLog.d(
            TAG,
            "executePageUpdate $webViewUrl" + "status " + viewModel.currentPromptStatus
        )
        if (obiPrefs.isPromptsEnabled()) {
            viewModel.getPromptsMetadata(javascriptHelper, object : PromptMetadatCallback {
                override fun onDataReady(prompMetaData: List<PromptMetaDatum>) {
                    ObiLog.d(TAG, " executePageUpdate getPromptsMetadata got data ")
                    promptMetaDataList = prompMetaData
                    // Under PROMPT_CONSTRAIN with no apply control, prompts finish on their own
                    // once every required field has a value. Otherwise the user sees a toast.
                    if (viewModel.currentPromptStatus == PROMPT_STATUS.PROMPT_CONSTRAIN && !isApplyExist()) {
                        if (isAllRequiredFieldHasValues()) {
                            sendFinishPrompts()
                        } else {
                            Toast.makeText(context, getString(R.string.required_fields), Toast.LENGTH_SHORT).show()
                        }

                    }
                    // The metadata callback can arrive after the fragment is detached, so the
                    // activity is only notified while the fragment is added.
                    if (isAdded)
                    reportActivity.onPromptDataReceived(prompMetaData)

                }
            }, webView)
        }
    }

    fun executePageLaunch(webViewUrl: String, webView: WebView) {
        ObiLog.d(TAG, "executePageLaunch")
        ObiLog.i(TAG, "pageLaunchUrl - $webViewUrl")
        // With an expired session, it is validated and the cookies are refreshed before the action
        // link is handled again.
        if (viewModel.isSessionValid()) {
            viewModel.handleActionLink(webViewUrl, webView, javascriptHelper)
                .observe(this) { response -> handleActionLinkTaskComplete(response) }
        } else {
            if (isAdded) {
                reportActivity.validateSession(object : GenericCallback {
                    override fun onSuccess() {
                        refreshCookies()
                        // This observer is bound to the activity's lifecycle, not the fragment's.
                        viewModel.handleActionLink(webViewUrl, webView, javascriptHelper)
                            .observe(activity as ReportDetailActivity) { response ->
                                handleActionLinkTaskComplete(response)
                            }

                    }

                    // When validation fails, the action link is dropped.
                    override fun onFailure() {

                    }

                })
            }

        }
    }

    private fun handleActionLinkTaskComplete(response: ActionLinkContext?) {
        try {
            actionLinkContext = response
            if (response?.url != null) {
                // The share link is the action link url with every "Go" removed and done appended.
                rebuildShareIntentForActionLinks(response.url!!.replace("Go", "") + response.done)
                // POST links send the query string as the request body. Other methods append it to
                // the url instead.
                if (response.httpMethod.equals(REQUEST.POST, true)) {
                    response.url?.let {
                        viewModel.storeUrlHistory(
                            it, queryString = actionLinkContext?.queryString
                        )
                    }
                    updateBreadcrumb()
                    if (actionLinkContext != null && actionLinkContext?.queryString != null) {
                        val newQueryString = getFullQueryString(actionLinkContext?.queryString!!)
                        binding.webView.postUrl(
                            response.url ?: "", newQueryString.toByteArray()
                        )
                    }
                } else {
                    var url: String?
                    if (response.queryString != null) {
                        // An empty query string loads the bare url, so no dangling separator is
                        // added.
                        if (response.queryString!!.length != 0) {
                            val newQueryString = getFullQueryString(response.queryString!!)

                            // The query string is joined with REQUEST.AMPERSAND, which assumes the
                            // url already carries a query.
                            url = response.url + REQUEST.AMPERSAND + newQueryString
                        } else {
                            url = response.url
                        }


                    } else {
                        url = response.url
                    }
                    if (url != null) {
                        viewModel.storeUrlHistory(url = url)
                    }
                    updateBreadcrumb()
                    binding.webView.loadUrl(url ?: "", headerMap)
                }
            }
        } catch (e: Exception) {
            // Any failure here leaves the current page as it is and only prints the stack trace.
            e.printStackTrace()
        }
    }

    // Appends the session's scid to the action link query string when one is set.
    private fun getFullQueryString(queryString: String): String {
        var newQueryString: String
        if (requestRepository.scid != null) {
            newQueryString = actionLinkContext?.queryString +
                "&scid=" + requestRepository.scid
        } else {
            newQueryString = queryString
        }
        return newQueryString
    }

    fun executePromptValuesReady(webViewUrl: String, webView: WebView) {
        ObiLog.d(TAG, "executePromptValuesReady $webViewUrl")
        // Values are requested only for a selected prompt. valuesCallback must already be set, or
        // the !! throws.
        if (viewModel.currentPrompt != null) {
            viewModel.getPromptValuesReadyDataWithCallback(
                javascriptHelper,
                webViewUrl,
                viewModel.currentPrompt!!,
                valuesCallback!!,
                webView
            )
        }
    }

    fun updateFavoriteStatus() {
        viewModel.updateFavoriteStatus(getCurrentCatalogItem())
    }

    fun shareReportImage() {
        val bitmap = Utils.getBitmapFromView(contentView)
        // If no bitmap can be taken from the view, nothing is shared.
        if (bitmap != null) {
            viewModel.shareReportImage(
                catalogItem,
                bitmap,
                requireActivity().contentResolver
            ).observe(this) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = context?.getString(R.string.mime_types_image_jpeg)
                shareIntent.putExtra(Intent.EXTRA_STREAM, it)
                startActivity(Intent.createChooser(shareIntent, null))
            }

        }
    }

    fun changeDesktop() {
        // Cached dashboard metadata is dropped before the report reloads in the other layout.
        dashboardMetadata = null
        desktopLayout = !desktopLayout
        loadReport(desktopLayout, true)
        reportActivity.updateDesktopMenu(desktopLayout)
    }

    fun doRefresh() {

        // This reloads whatever page is current with the same headers. If nothing has loaded yet,
        // it loads an empty url.
        binding.webView.loadUrl(binding.webView.url ?: "", headerMap)
    }

    private fun getCurrentCatalogItem(): CatalogItem {
        // An index of -1 means a standalone report, so the catalog item itself is used. Any other
        // index builds a fresh item for that dashboard page, and dashboardMetadata must then be
        // loaded.
        if (dashboardCurrentIndex == -1) {
            return catalogItem
        } else {
            val item = CatalogItem()
            item.path = dashboardMetadata!!.getPath(catalogItem.mReportUrl!!, dashboardCurrentIndex)
            item.caption = dashboardMetadata!!.fullPageList!![dashboardCurrentIndex].caption
            // Favorite is stored as 1 or 0 on CatalogItem rather than as a Boolean.
            item.favorite =
                if (dashboardMetadata!!.getReportFavorite(dashboardCurrentIndex)) 1 else 0
            return item
        }
    }

    fun updateFavoriteLocalStatus(newFavoriteValue: Boolean) {
        if (dashboardCurrentIndex == -1) {
            catalogItem.favorite = if (newFavoriteValue) 1 else 0
        } else {
            try {
                // The page index is bounds-checked. A page with sub pages takes the favorite on
                // its current sub page, and any other page takes it directly.
                if (dashboardMetadata != null && dashboardMetadata!!.pages != null && dashboardMetadata!!.pages!!.size > dashboardMetadata!!.currentPageIndex) {
                    if (dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex]!!.subPages != null && !dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex]!!.subPages!!
                            .isEmpty()
                    ) {
                        dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex]!!.subPages!![dashboardMetadata!!.currentSubPageIndex]!!.favorite =
                            newFavoriteValue
                    } else {
                        dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex].favorite =
                            newFavoriteValue
                    }
                }

                // fullPageList is updated on every path, so getCurrentCatalogItem reads the new
                // value.
                dashboardMetadata!!.fullPageList!![dashboardCurrentIndex].favorite =
                    newFavoriteValue
                setPreloadedMetadata()
            } catch (e: KotlinNullPointerException) {
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    interface PromptMetadatCallback {
        public fun onDataReady(prompMetaData: List<PromptMetaDatum>)
    }

    fun initUpdateFavoriteMenuItem() {
        // The menu offers removal when either the catalog item or the current dashboard page is a
        // favorite.
        reportActivity.favoriteItem.title = getString(
            if (catalogItem.isFavorite || isCurrentDashboardPageFavorite()) R.string.action_favoirte_remove else R.string.action_favorite_add
        )
    }

    fun updateFavoriteMenuItem(isFavorite: Boolean) {
        reportActivity.favoriteItem.title = getString(
            if (isFavorite) R.string.action_favoirte_remove else R.string.action_favorite_add
        )
    }


}
