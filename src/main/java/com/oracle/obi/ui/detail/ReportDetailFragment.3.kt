package com.oracle.obi.ui.detail

import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.oracle.obi.ObiApplication
import com.oracle.obi.adapters.NavBreadcrumbAdapter
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.models.SpinnerItem
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.Utils
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import java.util.HashMap

open class ReportDetailFragment : Fragment(), DashboardWebView.FullDashboardCallback,
    NavBreadcrumbAdapter.BreadcrumbItemClickListener {
    private val TAG = ReportDetailFragment::class.java.simpleName

    protected lateinit var viewModel: ReportDetailViewModel

    val headerMap = HashMap<String, String>()

    private var shareUrl: String? = null
    private var linkShared = false

    private lateinit var catalogItem: CatalogItem

    private var dashboardWebView: DashboardWebView? = null
    private var currentUrl: String? = null
    private var alreadyAskingForFullMetadata = false
    private var isReportPageLoaded = false
    private var isReportPageError = false
    private var dashboardMenuItems = mutableListOf<SpinnerItem>()

    private lateinit var reportActivity: ReportDetailActivity

    private fun hideBackFab() {
        // The FAB is only touched while the fragment is attached to an activity.
        activity?.let {
            reportActivity.binding.fabBack.let { fab ->
                if (fab.visibility == View.VISIBLE) {
                    fab.visibility = View.GONE
                }
            }
        }
    }

    private fun showBackFab() {
        if (!canBackFabBeVisible() || null == activity) {
            return
        }

        reportActivity.binding.fabBack
    }

    fun buildItemScreenshot(delay: Long = 0L) {
        // A screenshot is taken only once the page has loaded without error and the fragment's
        // root is visible.
        if (!isReportPageLoaded || isReportPageError || binding.root.visibility != View.VISIBLE) {
            return
        }

        // The loaded, error and visibility checks run when this is called, not when the delayed
        // capture runs.
        if (delay > 0) {
            Handler().postDelayed({
                updateCatalogItemScreenshot()
            }, delay)
        } else {
            updateCatalogItemScreenshot()
        }
    }

    private val contentView: ViewGroup
        get() {
            // This captures whichever of the PDF viewer or the web view is visible.
            return (if (binding.pdfViewer.visibility == View.VISIBLE) binding.pdfViewer else binding.webView)
        }

    private fun updateCatalogItemScreenshot() {
        try {
            val catalogItemPath = (activity?.applicationContext as ObiApplication).currentReport?.path ?: ""
            val currentCatalogItemPath = catalogItem.path ?: ""

            // The capture is stored only if this item is the app's current report or lies under
            // that report's path.
            if (catalogItemPath == currentCatalogItemPath || currentCatalogItemPath.startsWith(catalogItemPath)) {
                Utils.getBitmapFromView(contentView)?.let { bitmap ->
                    Utils.encodeBitmap(bitmap).let { bitmapString ->
                        catalogItem.bitmap = bitmap
                        catalogItem.bitmapPath = bitmapString
                        viewModel.updateCatalogItemBitmap(catalogItem)

                        if (CatalogItemType.get(catalogItem.signature) == CatalogItemType.CatalogItemEnum.DASHBOARD) {
                            try {
                                // Also update the folder containing the dash
                                var folderPath = "empty"
                                catalogItem.path?.let { itemPath ->
                                    folderPath = itemPath.substring(0, catalogItem.path?.lastIndexOf("/") ?: 0)
                                }

                                viewModel.updateCatalogItemBitmap(
                                    CatalogItem().apply {
                                        this.bitmap = bitmap
                                        this.bitmapPath = bitmapString
                                        this.path = folderPath
                                    }
                                )
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // Update the current report bitmap and path when viewing a dashboard
                        if (dashboardMenuItems.size > 0) {
                            (activity?.applicationContext as ObiApplication).currentReport?.bitmap = bitmap
                            (activity?.applicationContext as ObiApplication).currentReport?.bitmapPath = bitmapString
                        }
                    }
                }
            }
        } catch (ignored: Exception) {
        }
    }

    private fun setWebViewSettings() {
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.userAgentString = REQUEST.CURRENT_USER_AGENT

        binding.webView.settings.builtInZoomControls = true //enable pinch and zoom
        binding.webView.settings.displayZoomControls = false //disable the irritating zoom controls
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.setGeolocationEnabled(true)
        binding.webView.settings.domStorageEnabled = true
    }

    /**
     * Loads the report, setting the mobile optimization request parameter according to
     * the desktop layout selection.
     */
    private fun loadReport(desktopLayoutEnabled: Boolean = false, isRefresh: Boolean = false) {
        try {
            reportActivity.disablePrompts()

            if (!linkShared) {

                // currentUrl takes precedence over the catalog item's own URL. An unknown
                // signature throws here and ends in onErrorReportLoad.
                var url: String? = currentUrl ?: CatalogItemType.get(catalogItem.signature)!!.getReportUrl(catalogItem)

                // The URL and host are recorded before the mobile optimization parameter is added.
                catalogItem.mUrlWhenLastRendered = url
                catalogItem.mHostWhenLastRendered = ServerConfigurationManager.defaultConfig!!.host

                url = setMobileOptimization(
                    url!!,
                    if (desktopLayoutEnabled) REPORT_CONSTANTS.DESKTOP_FALSE else REPORT_CONSTANTS.DESKTOP_TRUE
                )
                // PDF and publisher reports never reach storeUrlHistory; only web view loads are
                // recorded.
                if (CatalogItemType.get(catalogItem.signature!!)!!.isPdfReport) {
                    if (CatalogItemType.get(catalogItem.signature!!) == CatalogItemType.CatalogItemEnum.PUBLISHER) {
                        getPublisherMetadata()
                    } else {
                        handlePdfReport(null)
                    }
                } else {
                    // A refresh reloads without pushing the same URL onto the history again.
                    if (!isRefresh) {
                        viewModel.storeUrlHistory(url)
                    }

                    // Load all other content via webview
                    binding.webView.loadUrl(url, headerMap)
                }
            } else {
                // A shared link with a null or empty URL loads nothing.
                if (!shareUrl.isNullOrEmpty()) {

                    // Publisher and briefing book links are handled as PDF reports
                    if (shareUrl!!.contains(EXTRAS.TOKEN_XMLPSERVER) || shareUrl!!.contains(
                            EXTRAS.TOKEN_BRIEFING_BOOK
                        )) {
                        handlePdfReport(shareUrl)
                    } else {
                        if (!isRefresh) {
                            viewModel.storeUrlHistory(shareUrl!!)
                        }

                        // Load all other content via webview
                        binding.webView.loadUrl(shareUrl ?: "", headerMap)
                    }
                }
            }
        } catch (e: Exception) {
            onErrorReportLoad()

            ObiLog.e(TAG, e.message)
        }
    }

    private fun requestFullDashboardMetadata(url: String?) {
        // With an empty URL stack nothing is requested and alreadyAskingForFullMetadata is left
        // unchanged.
        if (!viewModel.urlStack.urlStack.isEmpty()) {
            // The top of the stack is used, and its own URL wins over the argument.
            val page = viewModel.urlStack.urlStack.get(viewModel.urlStack.urlStack.size - 1)
            alreadyAskingForFullMetadata = true
            // The previous metadata web view is stopped before it is replaced.
            dashboardWebView?.stop()
            // POST entries are replayed with their stored post data.
            if (page.isPost) {
                dashboardWebView = DashboardWebView(reportActivity, this, if (page.url != null) page.url else url, catalogItem, viewModel, page.post)
            } else {
                dashboardWebView = DashboardWebView(reportActivity, this, if (page.url != null) page.url else url, catalogItem, viewModel)
            }
            // Dependencies and the callback are set before getMetadata starts the request.
            dashboardWebView?.requestRepository = requestRepository
            dashboardWebView?.serverManager = serverManager
            dashboardWebView?.fullDashboardCallback = this
            dashboardWebView?.getMetadata()
        }
    }

    private fun getPublisherMetadata() {
        // The fragment is the lifecycle owner, so updates stop once it is destroyed.
        viewModel.getPublisherMetadata(catalogItem.path!!).observe(this) { publisherMetadata ->
            when (publisherMetadata?.status) {
                BaseRequestResponseWrapper.REQUEST_STATE.SUCCESS -> {
                    if (publisherMetadata.job != null) {
                        PublisherLaunchWebView(reportActivity, this, catalogItem, this@ReportDetailFragment).load(publisherMetadata.job)
                    } else {
                        onErrorReportLoad()
                    }
                }

                BaseRequestResponseWrapper.REQUEST_STATE.ERROR -> {
                    onErrorReportLoad()
                }

                else -> {
                    onErrorReportLoad()
                }
            }
        }
    }
}
