/*
 * Drives a hidden dashboard load to collect its metadata, starting only when getMetadata is
 * called. getMetadata turns on JavaScript and DOM storage and registers the JavaScript bridge. It
 * also installs a client that consumes token links and, on the page-load event, has the view model
 * read metadata through that bridge. The stopped flag is shared by that result path and stop(), so
 * at most one of onResult and onStopped fires.
 */
package com.oracle.obi.ui.detail

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.utils.CookieWebView
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel

/**
 * Off-screen page that loads a dashboard on its own and reads its full page list once the page
 * reports pageOnload. The result goes to fullDashboardCallback on the main thread; stop() drops it.
 * Sub-pages known from the preloaded metadata fill the pages the off-screen read left without them.
 */
@SuppressLint("ViewConstructor", "SetJavaScriptEnabled")
class DashboardWebView(
    reportActivity: ReportDetailActivity,
    private val fragment: ReportDetailFragment,
    private val url: String?,
    private val catalogItem: CatalogItem,
    private val viewModel: ReportDetailViewModel,
    private val post: String? = null
) : CookieWebView(reportActivity) {

    var fullDashboardCallback: FullDashboardCallback? = null
    private val javascriptHelper = JavascriptHelper(reportActivity)
    private var preloadedMetadata: DashboardMetaData? = null
    private var stopped = false

    interface FullDashboardCallback {
        fun onResult(fullMetadata: DashboardMetaData?)
        fun onStopped()
    }

    fun getMetadata() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.userAgentString = REQUEST.CURRENT_USER_AGENT
        addJavascriptInterface(javascriptHelper, javascriptHelper.interfaceName)
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Ordinary URLs return false and load normally; token-prefixed URLs are consumed
                // and never navigated to, whether or not they are the page-load event.
                if (url == null || !url.startsWith(ReportDetailFragment.REPORT_CONSTANTS.TOKEN_OBIPS)) return false
                if (ObiEventType.get(url) == ObiEventType.ObiEventEnum.PAGE_ON_LOAD) readMetadata()
                return true
            }
        }
        // With a POST body, the URL is posted with the body as UTF-8 bytes; otherwise it is loaded
        // with the fragment's headers. A null URL becomes the empty string.
        if (post != null) postUrl(url ?: "", post.toByteArray()) else loadUrl(url ?: "", fragment.headerMap)
    }

    private fun readMetadata() {
        // The fragment is the lifecycle owner, so no result arrives once it is destroyed. A null
        // metadata value is skipped, and the observer keeps waiting.
        viewModel.getDashboardMetadata(null, catalogItem, javascriptHelper, this).observe(fragment) { metadata ->
            if (stopped || metadata == null) return@observe
            stopped = true
            fillSubPages(metadata)
            fullDashboardCallback?.onResult(metadata)
            destroy()
        }
    }

    private fun fillSubPages(metadata: DashboardMetaData) {
        val preloaded = preloadedMetadata?.pages ?: return
        val pages = metadata.pages ?: return
        // Pages are matched by index, so both lists must be the same length. For example, if page
        // 2 has no sub-pages but preloaded page 2 has the same caption and three sub-pages, those
        // three are copied over.
        if (pages.size != preloaded.size) return
        var filled = false
        pages.forEachIndexed { i, page ->
            if (page.subPages.isNullOrEmpty() && !preloaded[i].subPages.isNullOrEmpty() && page.caption == preloaded[i].caption) {
                page.subPages = preloaded[i].subPages
                filled = true
            }
        }
        if (filled) {
            metadata.fullPageList = mutableListOf()
            metadata.populateFullPageList()
        }
    }

    fun setPreloadedMetadata(currentPageIndex: Int, metadata: DashboardMetaData) {
        preloadedMetadata = metadata
    }

    fun stop() {
        if (stopped) return
        stopped = true
        stopLoading()
        fullDashboardCallback?.onStopped()
        destroy()
    }
}
