package com.oracle.obi.ui.detail

import android.os.Handler
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.oracle.obi.adapters.NavBreadcrumbAdapter
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.PromptStep
import com.oracle.obi.models.SpinnerItem
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel

class ReportDetailFragment : Fragment(), DashboardWebView.FullDashboardCallback,
    NavBreadcrumbAdapter.BreadcrumbItemClickListener {
    private val TAG = ReportDetailFragment::class.java.simpleName

    private lateinit var javascriptHelper: JavascriptHelper

    lateinit var viewModel: ReportDetailViewModel


    private var dashboardCurrentIndex: Int = 0


    private lateinit var catalogItem: CatalogItem
    private var currentUrl: String? = null
    private var dashboardMetadata: DashboardMetaData? = null
    private var fullDashboardMetaData: DashboardMetaData? = null

    private var pagesIndexMap: HashMap<Int, Int> = HashMap()
    private var subPagesIndexMap: HashMap<Int, Int> = HashMap()

    private var promptMetaDataList: List<PromptMetaDatum>? = null
    private var alreadyAskingForFullMetadata:Boolean = false

    interface PromptMetadatCallback {
        fun onDataReady(prompMetaData: List<PromptMetaDatum>)
    }

    private lateinit var breadcrumbAdapter: NavBreadcrumbAdapter

    private var dashboardMenuItems: MutableList<SpinnerItem> = mutableListOf()

    fun executePageLoad(webViewUrl: String, webView: WebView) {
        ObiLog.d(TAG, "executePageLoad")
        viewModel.getDashboardMetadata(
            dashboardMetadata, catalogItem, javascriptHelper, webView
        ).observe(this, {
            // Prompt metadata is requested on every emission, even when the dashboard metadata is
            // null.
            val promptsEnabled =  obiPrefs.isPromptsEnabled()
            if (promptsEnabled) {
                viewModel.getPromptsMetadata(
                    javascriptHelper, object : PromptMetadatCallback {
                        override fun onDataReady(prompMetaData: List<PromptMetaDatum>) {
                            onPromptMetadatReceivedOnPageLoad(prompMetaData)
                        }

                    }, webView
                )
            }
            if (it != null) {
                // Any failure here is only logged. Later steps are skipped, so the breadcrumb can
                // stay stale.
                try {
                    verifyMetadata(it)
                    dashboardTaskComplete(it)
                    updateBreadcrumb()
                } catch (e: Exception) {
                    e.printStackTrace()
                    ObiLog.e(TAG, e.message)
                    for (i in e.stackTrace) {
                        ObiLog.e(TAG, "Class: " + i.className + "." + i.methodName + ":" + i.lineNumber)
                    }
                }
            }
        })


    }

    /**
     * Full metadata is requested only for multi-page dashboards, once at a time, and only while
     * none is cached. When a cached copy's page captions still match, its page lists replace this
     * metadata's, keeping this load's item info.
     */
    private fun verifyMetadata(dmd: DashboardMetaData) {
        val pages = dmd.pages

        //Get Full metadata if required
        if (!alreadyAskingForFullMetadata) {
            if (fullDashboardMetaData == null && pages != null) {
                if (pages.size > 1) {
                    askForNewFullMetadata()
                }
            }
        }

        if (!pages.isNullOrEmpty() && fullDashboardMetaData != null && fullDashboardMetaData?.pages != null) {
            val isVersionMatch = checkSimilarPages(dmd)

            if (isVersionMatch) {
                //Apply Existing FullTabList and PagesList onto dashboard metadata.
                fullDashboardMetaData?.let { frmtMetadata ->
                    val currentPages = dmd.pages
                    // From here dmd.pages and fullDashboardMetaData.pages are the same list
                    // object, so the item info writes below show through both.
                    dmd.pages = frmtMetadata.pages
                    dmd.fullPageList = frmtMetadata.fullPageList
                    if (currentPages != null) {
                        // Indexes line up with the full pages because checkSimilarPages required
                        // equal length and equal captions at each position.
                        for ((index, dashboardPageType) in currentPages.withIndex()) {
                            //Copy itemInfo of the current pages and subpages onto the full metadata pages
                            if (dashboardPageType.subPages != null && !dashboardPageType.subPages.isNullOrEmpty()) {
                                for ((index2, page) in dashboardPageType.subPages!!.withIndex()) {
                                    if (page.itemInfo != null)
                                        fullDashboardMetaData?.pages?.get(index)?.subPages?.get(index2)?.itemInfo = page.itemInfo
                                }
                            }

                            if (dashboardPageType.itemInfo != null) {
                                fullDashboardMetaData?.pages?.get(index)?.itemInfo = dashboardPageType.itemInfo
                            }
                        }
                    }
                }
            } else {
                // Captions or page count differ, so the cached full metadata is treated as stale
                // and fetched again.
                askForNewFullMetadata()
            }

        }

    }


    /**
     * True only when both page lists exist, have the same size and have equal captions at every
     * index. Two empty lists also count as a match.
     */
    private fun checkSimilarPages(dmd: DashboardMetaData): Boolean {
        var isVersionMatch = false
        if (dmd.pages != null && fullDashboardMetaData != null && fullDashboardMetaData?.pages != null) {
            val tabForVersionCheckList = dmd.pages
            val fullTabList = fullDashboardMetaData
            if (tabForVersionCheckList?.size == fullTabList?.pages?.size) {
                isVersionMatch = true
                tabForVersionCheckList!!.forEachIndexed { index, page: DashboardMetaData.DashboardPageType ->
                    if (page.caption != fullTabList?.pages!![index].caption) {
                        isVersionMatch = false
                    }
                }
            }
        }
        return isVersionMatch
    }

    private fun askForNewFullMetadata() {
        var url = currentUrl
        // Fall back to the catalog item's report url if no url is loaded
        if (currentUrl == null) {
            val catalogItemType = CatalogItemType.get(catalogItem.signature)
            url = catalogItemType!!.getReportUrl(catalogItem)
        }
        url?.let { requestFullDashboardMetadata(it) }
    }

    internal fun updateBreadcrumb() {
        breadcrumbAdapter.notifyDataSetChanged()
        // Scrolls to the last crumb 400 ms after the refresh, so the scroll runs after the new
        // item count is in place.
        Handler().postDelayed( {
            binding.recyclerBreadcrumb.smoothScrollToPosition(breadcrumbAdapter.itemCount - 1)
        }, 400)
    }

    internal fun onPromptMetadatReceivedOnPageLoad(prompMetaData: List<PromptMetaDatum>) {
        ObiLog.d(TAG, "onPromptMetadatReceivedOnPageLoad:  " + viewModel.currentPromptStatus)
        promptMetaDataList = prompMetaData
    }

    /**
     * True if at least one prompt has no auto-applying step. A null or empty prompt list gives
     * false.
     */
    fun isApplyExist(): Boolean {
        promptMetaDataList?.let {
            it.forEach { promptMetaDatum ->
                if (isApplyExist(promptMetaDatum.promptSteps)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * False as soon as any step auto-applies, and true for an empty list. A null autoApplyPrompt
     * throws.
     */
    private fun isApplyExist(promptSteps: List<PromptStep>): Boolean {
        for (step in promptSteps) {
            if (step.autoApplyPrompt!!) {
                return false
            }
        }
        return true
    }

    private fun updateDashboardSpinnerItems(isfull:Boolean = false) {
        pagesIndexMap.clear()
        subPagesIndexMap.clear()

        dashboardMenuItems.clear()
        var isSubpageExist = false

        dashboardMetadata?.fullPageList?.forEachIndexed {index, item ->
            if (item.isSubPage) {
                isSubpageExist = true
            }
            // Maps spinner position to fullPageList index. Every item is added, so each position
            // maps to the same index.
            pagesIndexMap.put(dashboardMenuItems.size, index)
            dashboardMenuItems.add(SpinnerItem(item))
        }


        ObiLog.i(TAG, "Current Index Prior to update - " + dashboardCurrentIndex);

        determineCurrentDashboardIndex(isSubpageExist)

        try {
            //Set Favorite for current Page/Subpage
            if (isSubpageExist && dashboardCurrentIndex > 0)
                // With subpages shown, the favorite state comes from the current subpage when the
                // page has subpages, otherwise from the page itself.
                if (dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex].subPages!!.isNotEmpty()) {
                    val favItemInfo = dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex].subPages!![dashboardMetadata!!.currentSubPageIndex].itemInfo
                    if (favItemInfo != null) {
                        val isFavorite = favItemInfo.isFavorite
                        dashboardMetadata!!.fullPageList!![dashboardCurrentIndex].isFavorite = isFavorite
                        updateFavoriteMenuItem(isFavorite)
                    }
                } else {
                    val favItemInfo = dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex].itemInfo
                    if (favItemInfo != null) {
                        val isFavorite = favItemInfo.isFavorite
                        dashboardMetadata!!.fullPageList!![dashboardCurrentIndex].isFavorite = isFavorite
                        updateFavoriteMenuItem(isFavorite)
                    }
                }
            else {
                val favItemInfo = dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex].itemInfo
                if (favItemInfo != null) {
                    val isFavorite = favItemInfo.isFavorite
                    dashboardMetadata!!.fullPageList!![dashboardCurrentIndex].isFavorite = isFavorite
                    updateFavoriteMenuItem(isFavorite)
                }
            }

        } catch (e:Exception) {
            e.printStackTrace()
        }


    }
}
