package com.oracle.obi.ui.detail

import android.view.View
import androidx.fragment.app.Fragment
import com.oracle.obi.adapters.NavBreadcrumbAdapter
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.common.utils.PROMPT_STATUS
import com.oracle.obi.models.ActionLinkContext
import com.oracle.obi.models.ActionLinkUrl
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.PromptSetData
import com.oracle.obi.models.PublisherMetadataWrapper
import com.oracle.obi.models.SpinnerItem
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel

class ReportDetailFragment : Fragment(), DashboardWebView.FullDashboardCallback,
    NavBreadcrumbAdapter.BreadcrumbItemClickListener {

    private lateinit var reportActivity: ReportDetailActivity

    private lateinit var catalogItem: CatalogItem
    internal lateinit var viewModel: ReportDetailViewModel

    /**
     * -1 means there is no page menu. Title code then falls back to page 0.
     */
    private var dashboardCurrentIndex = 0
    private var promptMetaDataList: List<PromptMetaDatum>? = null
    private var dashboardMetadata: DashboardMetaData? = null
    private var publisherMetadata: PublisherMetadataWrapper? = null
    private var actionLinkContext: ActionLinkContext? = null

    private var entryPointCaptureCatalogPath: String? = null
    private var currentPath: String? = null

    /**
     * With one menu item or none, the index is set to -1, which means there is no page menu.
     * dashboardMenuItems must already be set, or this throws.
     */
    private fun determineCurrentDashboardIndex(hasSubPages: Boolean) {
        // Index of the current page in the flattened page menu, where sub pages follow their parent
        if (dashboardMenuItems.size > 1) {
            var newIndex = 0
            var flatPageIndex = 0
            var flatSubPageIndex = 0
            val pages = dashboardMetadata?.pages
            // If pages is null, dashboardCurrentIndex keeps its previous value.
            if (pages != null && dashboardMetadata!!.currentPageIndex <= pages.size) {
                val currentPage = pages[dashboardMetadata!!.currentPageIndex]
                if (!currentPage.subPages.isNullOrEmpty()) {
                    val parentPages = dashboardMetadata?.pages?.filter { !it.isSubPage }
                    if (parentPages != null) {
                        for ((index, page) in parentPages.withIndex()) {
                            if (index < dashboardMetadata!!.currentPageIndex) {
                                // Each earlier parent page takes one slot for itself plus one slot
                                // per sub page. For example, parents with 2 and 0 sub pages give 3
                                // + 1 = 4.
                                flatPageIndex += (page.subPages?.size ?: 0) + 1
                            }
                        }

                        // The +1 skips the parent's own slot. Sub page 1 after a start of 4 gives
                        // 4 + 2 = 6.
                        flatSubPageIndex = dashboardMetadata!!.currentSubPageIndex + 1
                    }

                    newIndex = flatPageIndex + flatSubPageIndex
                } else {
                    val parentPages = dashboardMetadata?.pages?.filter { !it.isSubPage }
                    if (parentPages != null) {
                        for ((index, page) in parentPages.withIndex()) {
                            if (index < dashboardMetadata!!.currentPageIndex) {
                                flatPageIndex += (page.subPages?.size ?: 0) + 1
                            }
                        }
                        newIndex = flatPageIndex + flatSubPageIndex
                    }
                }
                dashboardCurrentIndex = newIndex
            }
        } else {
            dashboardCurrentIndex = -1
        }
    }

    private fun updateCurrentCatalogItem(item: CatalogItem) {
        // Paths are compared ignoring case. The same item only gets its title refreshed.
        if (item.path.equals(catalogItem.path, true)) {
            try {
                if (dashboardMetadata != null && dashboardMetadata!!.fullPageList != null && dashboardMetadata!!.fullPageList!!.size > 0) {
                    val currentPage =
                        if (dashboardCurrentIndex > -1) dashboardCurrentIndex else 0
                    reportActivity.setReportTitle(
                        dashboardMetadata!!.fullPageList!![currentPage].caption
                            ?: "", dashboardMetadata!!.itemInfo?.parentCaption
                    )
                } else {
                    reportActivity.setReportTitle(catalogItem.caption)
                }
            } catch (_: Exception) {
            }
        } else {
            if (catalogItem.signature?.equals(
                    CATALOG_ITEM.TYPE_DASHBOARD_FOLDER,
                    true
                ) == true
            ) {
                // Only the first dashboard opened from a dashboard folder is recorded, because the
                // null check stops later ones from replacing it.
                if (item.signature.equals(
                        CATALOG_ITEM.TYPE_DASHBOARD,
                        true
                    ) == true && entryPointCaptureCatalogPath == null
                ) {
                    entryPointCaptureCatalogPath = item.path
                }
            }
            catalogItem = item
            // An error while building the title is ignored, so the item switch below still
            // happens.
            try {
                if (dashboardMetadata != null && dashboardMetadata!!.fullPageList != null && dashboardMetadata!!.fullPageList!!.size > 0) {
                    val currentPage =
                        if (dashboardCurrentIndex > -1) dashboardCurrentIndex else 0
                    reportActivity.setReportTitle(
                        dashboardMetadata!!.fullPageList!![currentPage].caption
                            ?: "", dashboardMetadata!!.itemInfo?.parentCaption
                    )
                } else {
                    reportActivity.setReportTitle(catalogItem.caption)
                }
            } catch (_: Exception) {
            }

            actionLinkContext?.let {
                // url and queryString must both be non-null here. This is outside the try, so a
                // null throws.
                val linkUrl = ActionLinkUrl(it.url!!, it.queryString!!)
                catalogItem.mActionLinkUrl = linkUrl
            }

            currentPath = catalogItem.path
        }
    }

    private fun getNewPageTitle() {
        try {
            if (dashboardMetadata != null && dashboardMetadata!!.pages != null && dashboardMetadata!!.pages!!.isNotEmpty()) {
                val currentPage =
                    if (dashboardCurrentIndex > -1) dashboardCurrentIndex else 0
                var newCaption = dashboardMetadata!!.pages!![currentPage].caption
                if (newCaption == null) newCaption = ""
                // If the page caption matches the dashboard caption, only the catalog caption is
                // shown. This stops the same text appearing twice.
                if (newCaption != dashboardMetadata!!.itemInfo?.caption) {
                    reportActivity.setReportTitle(
                        newCaption,
                        dashboardMetadata!!.itemInfo?.caption
                    )
                } else {
                    reportActivity.setReportTitle(catalogItem.caption)
                }
            } else {
                reportActivity.setReportTitle(catalogItem.caption)
            }
        } catch (_: Exception) {
        }
    }

    private fun updateToolbar() {
        reportActivity.binding.let {
            // The button shows for a dashboard with pages and a valid index, or for a publisher
            // item with more than one template.
            val isShowToolbarButton = (dashboardMetadata?.pages?.isNotEmpty() == true
                    && dashboardCurrentIndex != -1)
                    || (publisherMetadata?.templates?.size ?: 0) > 1
            it.buttonSpinner.visibility =
                if (isShowToolbarButton) View.VISIBLE else View.GONE
            if (isShowToolbarButton) {
                reportActivity.toolbarTextView.setOnClickListener {
                    reportActivity.openPagesMenu()
                }
            } else {
                // Clearing the listener makes the title non-clickable when there is no menu to
                // open.
                reportActivity.toolbarTextView.setOnClickListener(null)
            }
        }
    }

    private lateinit var dashboardMenuItems: MutableList<SpinnerItem>

    private fun sendFinishPrompts() {
        val promptSetData = PromptSetData()

        // The status is set to finish before the values are gathered and sent.
        viewModel.currentPromptStatus = PROMPT_STATUS.PROMPT_FINISH
        promptMetaDataList?.forEach { datum ->
            if (datum != null) {
                datum.promptSteps.forEach { step ->
                    step.prompts.forEach { prompt ->
                        if (prompt != null && !prompt.dataType!!.isHierarchy!!) {
                            promptSetData.promptSelectedValues.add(
                                getPromptSelectedValues(prompt, datum)
                            )
                        }
                    }
                }
            }
        }
        setPromptSetValue(promptSetData)
        // The current prompt is cleared only after the values have been sent.
        viewModel.currentPrompt = null
    }

    // check prompts and user's select
    fun isAllRequiredFieldHasValues(): Boolean {
        // Returns true when there are no prompts. The inline forEach lets return false leave the
        // whole function at the first required prompt with no value.
        promptMetaDataList?.forEach {
            it.promptSteps.forEach {
                it.prompts.forEach {
                    if (it.isRequired && !it.hasValue()) {
                        return false
                    }
                }
            }
        }
        return true
    }

}
