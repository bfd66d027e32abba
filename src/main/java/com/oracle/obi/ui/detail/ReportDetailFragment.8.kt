package com.oracle.obi.ui.detail

import androidx.fragment.app.Fragment
import com.oracle.obi.adapters.NavBreadcrumbAdapter
import com.oracle.obi.common.utils.ObiJsCommandConstants
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.SpinnerItem
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.net.callbacks.GenericCallback
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import java.util.ArrayList
import java.util.HashMap
import kotlin.text.Charsets

open class ReportDetailFragment : Fragment(),
    DashboardWebView.FullDashboardCallback, NavBreadcrumbAdapter.BreadcrumbItemClickListener {

    private val TAG = ""
    private lateinit var catalogItem: CatalogItem
    private var dashboardCurrentIndex: Int = 0
    private var currentPath: String? = null
    internal lateinit var viewModel: ReportDetailViewModel
    val headerMap: HashMap<String, String> = HashMap()
    private var dashboardMetadata: DashboardMetaData? = null
    private var currentUrl: String? = null
    private lateinit var reportActivity: ReportDetailActivity
    private lateinit var javascriptHelper: JavascriptHelper
    private var desktopLayout = false
    private var initializing = false

    // Indexing stuff
    private var pagesIndexMap : HashMap<Int, Int> = HashMap()
    private var subPagesIndexMap : HashMap<Int, Int> = HashMap()
    private var dashboardMenuItems : List<SpinnerItem> = ArrayList()



    private fun isCurrentDashboardPageFavorite(): Boolean {
        // A -1 index, a missing or empty page list, or an out-of-range index all count as not
        // favorite.
        if (dashboardMetadata?.fullPageList == null || dashboardMetadata!!.fullPageList!!.isEmpty() || dashboardCurrentIndex == -1 || dashboardMetadata!!.fullPageList!!.size <= dashboardCurrentIndex) {
            return false
        }

        return dashboardMetadata!!.fullPageList!![dashboardCurrentIndex].favorite
    }

    fun refreshCookies() {
        synCookies()
        binding.webView.tweakCookies(binding.webView.url)
    }

    fun onPageMenuItemSelected(tmpPosition: Int) {
        // An expired session is validated first, and cookies are refreshed before navigating so
        // the web view sends the renewed session. If validation fails, the selection is dropped.
        if (!viewModel.isSessionValid) {
            if (isAdded){
                reportActivity.validateSession(object : GenericCallback{
                    override fun onSuccess() {
                        refreshCookies()
                        onPageMenuItemSelected2(tmpPosition)
                    }

                    override fun onFailure() {
                        // Do nothing
                    }

                })
            }
        } else {
            onPageMenuItemSelected2(tmpPosition)
        }
    }

    fun onPageMenuItemSelected2(tmpPosition: Int) : Boolean {

        if (initializing) {
          initializing = false
        }
        val selectedMenuItem = dashboardMenuItems[tmpPosition]
        // Template items open as a PDF report instead of a dashboard page. An image path
        // containing "xlsx" decides whether the report can be shared with a synopsis.
        if (selectedMenuItem.isTemplate && selectedMenuItem.name != null) {
            reportActivity.setReportTitle("${catalogItem.caption} - ${selectedMenuItem.name}")
            checkIfShareableWithSynopsis(selectedMenuItem.imagePath?.contains("xlsx") ?: false)
            handlePdfReport(getTemplateUrl(selectedMenuItem.name!!))
            return true
        }

        // Menu positions are mapped to page indexes. A position with no mapping opens page 0.
        openReportPage(pagesIndexMap[tmpPosition] ?: 0)
        return true
    }

    private fun onFabMenuItemSelected(itemIndex: Int) {
        val tmpPos = subPagesIndexMap[itemIndex] ?: 0
        openReportPage(tmpPos)
    }


    fun getPromptCustomization(position: Int): List<DashboardMetaData.PromptCustomization> {
        val prompts: MutableList<DashboardMetaData.PromptCustomization> = ArrayList()
        if (dashboardMetadata?.fullPageList != null && !dashboardMetadata!!.fullPageList!!.isEmpty()) {
            // A -1 position falls back to the first page. The page's own selections are listed
            // before the shared ones.
            val pos = if (position == -1) 0 else position
            val result = dashboardMetadata!!.fullPageList!![pos]
            val selection = result.selections
            if (selection != null && selection.mySelections != null) prompts.addAll(
                selection.mySelections!!
            )
            if (result.selections?.sharedSelections != null) prompts.addAll(
                result.selections?.sharedSelections!!
            )
        }
        return prompts
    }

    fun getPageId(position: Int): String? {
        // Needs dashboardMetadata to be set. The position must be inside the page list.
        if (dashboardMetadata!!.fullPageList != null && !dashboardMetadata!!.fullPageList!!.isEmpty()) {
            val page: DashboardMetaData.AbstractPageType = dashboardMetadata!!.fullPageList!![position]
            return page.id
        }
        return null
    }


    fun onCustomPrompSelected(customPrompt: DashboardMetaData.PromptCustomization) {
        try {
            var tmpDashboardCurrentIndex = dashboardCurrentIndex
            val customPromptsUrl: String

            // An index of -1 means no dashboard page is selected yet.
            if (tmpDashboardCurrentIndex != -1) {
                currentUrl = dashboardMetadata!!.getReportUrl(
                    catalogItem.mReportUrl!!, tmpDashboardCurrentIndex
                )
                customPromptsUrl = dashboardMetadata!!.getReportUrlWithCustomPrompt(
                    catalogItem.mReportUrl!!,
                    customPrompt, getPageId(tmpDashboardCurrentIndex)!!
                )
            } else {
                // No page selected: apply the prompt to the page loaded in the web view
                currentUrl = binding.webView.url
                customPromptsUrl = dashboardMetadata!!.getReportUrlWithCustomPrompt(
                    binding.webView.url ?: "",
                    customPrompt, getPageId(0)!!
                )
                tmpDashboardCurrentIndex = 0
            }
            reportActivity.showLoading()
            viewModel.setCustomPromptApplied(true)
            reportActivity.showLoading()
            binding.webView.stopLoading()
            rebuildShareIntent(
                customPromptsUrl,
                dashboardMetadata!!.getReportCaption(
                    catalogItem.caption, tmpDashboardCurrentIndex
                )
            )

            // Reset cache
            dashboardMetadata = null
            binding.webView.loadUrl(customPromptsUrl, headerMap)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun openReportPage(position: Int): Boolean {
        ObiLog.d(TAG, "openReportPage")

        val path =
            dashboardMetadata!!.getPath(catalogItem.mReportUrl!!, position, catalogItem)
        // If this is the catalog item's own path and nothing has been loaded by this fragment yet,
        // the page is already shown, so nothing is done.
        if (path.equals(catalogItem.path, ignoreCase = true) && currentUrl == null) return false
        reportActivity.disablePrompts()
        reportActivity.showLoading()
        currentUrl = dashboardMetadata!!.getReportUrl(catalogItem.mReportUrl!!, position)
        currentPath = path
        dashboardCurrentIndex = position

        // Switching pages starts a new back history, with only this page on it.
        viewModel.urlStack.clear()
        // Push new item
        viewModel.urlStack.push(currentUrl!!)

        val reportCaption = dashboardMetadata!!.getReportCaption(catalogItem.caption, dashboardCurrentIndex)
        val parentReportCaption = dashboardMetadata?.itemInfo?.parentCaption
        reportActivity.setReportTitle(reportCaption, parentReportCaption)
        binding.textCaption.text = reportCaption
        rebuildShareIntent(
            currentUrl,
            reportCaption
        )

        updateFavoriteMenuItem(dashboardMetadata!!.getReportFavorite(dashboardCurrentIndex))
        // The page is switched in the loaded dashboard through JavaScript, not by loading a new
        // URL.
        val jsCommand = buildJsCommand(position)
        javascriptHelper.invokeJsFunction(jsCommand, binding.webView)
        return true
    }

    private fun buildJsCommand(position: Int): String {
        val command = ObiJsCommandConstants.CHANGE_DASHBOARD_PAGE
            .replace(
                ObiJsCommandConstants.PAGE_NAME, dashboardMetadata!!.fullPageList!![position]
                    .rawName as String, false
            )
            .replace(
                ObiJsCommandConstants.PAGE_OPTIMIZED,
                if (desktopLayout) REPORT_CONSTANTS.DESKTOP_FALSE else REPORT_CONSTANTS.DESKTOP_TRUE,
                false
            )

        return command
    }

    /**
     * Needs at least two entries, because the top entry is the page currently shown.
     */
    fun canGoBack(): Boolean {
        return viewModel.urlStack.size > 1
    }

    /**
     * The stack top is the page on screen, so it is dropped first. The entry below is popped and
     * pushed back so the stack top again matches what gets loaded.
     */
    fun goBack() {
        if (canGoBack()) {
            viewModel.urlStack.pop()
            val page = viewModel.urlStack.pop()
            val url1 = page.url
            // POST entries are replayed with their form body encoded as UTF-8, so a page reached
            // by a form submit gets the same request again.
            if (page.isPost) {
                if (url1 != null) {
                    viewModel.urlStack.push(url1, page.post)
                }
                updateBreadcrumb()
                val postDate: ByteArray? = page.post?.toByteArray(Charsets.UTF_8)
                if (postDate != null) {
                    binding.webView.postUrl(url1 ?: "", postDate)
                }

            } else {
                if (url1 != null) {
                    viewModel.urlStack.push(url1)
                }
                updateBreadcrumb()
                binding.webView.loadUrl(url1 ?: "", headerMap)
            }
        }
    }
}
