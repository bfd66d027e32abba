package com.oracle.obi.ui.detail

import android.Manifest
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import android.webkit.WebView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.oracle.obi.R
import com.oracle.obi.adapters.NavBreadcrumbAdapter
import com.oracle.obi.common.utils.ObiJsCommandConstants
import com.oracle.obi.handlers.prompts.FilterAdapter
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.Prompt
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.PromptSearch
import com.oracle.obi.models.PublisherMetadataWrapper
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.net.WebStack.WebPage
import com.oracle.obi.net.callbacks.GenericCallback
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import java.io.File
import java.io.IOException
import java.net.URI

class ReportDetailFragment : Fragment(),
    DashboardWebView.FullDashboardCallback,
    NavBreadcrumbAdapter.BreadcrumbItemClickListener {

    override fun onStopped() {}


    private var isReportPageLoaded: Boolean = false
    private var isReportPageError: Boolean = false
    private var currentUrl: String? = null

    interface PromptMetadatCallback {
        fun onDataReady(prompMetaData: List<PromptMetaDatum>)
    }
    private var valuesCallback: FilterAdapter.ValuesCallback? = null

    fun onPromptSearchRequested(
        prompt: Prompt,
        promptSeach: PromptSearch,
        callback: FilterAdapter.ValuesCallback
    ) {
        getMoreValues(prompt, promptSeach, callback)
    }

    fun onPromptOpened(
        prompt: Prompt,
        callback: FilterAdapter.ValuesCallback
    ) {
        getMoreValues(prompt, null, callback)
    }
    fun onPromptReset() {
    }

    private fun getMoreValues(
        prompt: Prompt,
        promptSeach: PromptSearch?,
        callback: FilterAdapter.ValuesCallback
    ) {
        viewModel.setCurrentPrompt(prompt)
        // The callback is stored so that prompt values arriving later can be delivered to the
        // adapter that asked for them.
        valuesCallback = callback
        // A prompt without a parent object throws here before any request is sent.
        val parentObject = prompt.parentObject!!
        val webView = binding.webView
        viewModel.getPromptValuesRequest(
            prompt,
            promptSeach,
            parentObject,
            javascriptHelper,
            webView
        )
    }


    private val TAG: String = ""


    object REPORT_CONSTANTS {
        val INITIAL_SCALE = 10
        val TOKEN_PDF = ".pdf"
        val TOKEN_XLSX = ".xlsx"
        val TOKEN_OBIPS = "obips"
        val X_OBIPS_AJAX = "X-OBIPS-AJAX"
        val X_OBIPS_AJAX_VALUE = "1"
        val COOKIE_KEY = "Cookie"
        val DESKTOP_FALSE = "false"
        val DESKTOP_TRUE = "true"
    }

    private lateinit var catalogItem: CatalogItem
    private lateinit var javascriptHelper: JavascriptHelper
    private lateinit var reportActivity: ReportDetailActivity
    lateinit var viewModel: ReportDetailViewModel

    private var publisherMetadata: PublisherMetadataWrapper? = null
    private var dashboardWebView: DashboardWebView? = null
    private var alreadyAskingForFullMetadata: Boolean = false

    var tmpPdfUrl: String = ""

    private val headerMap = HashMap<String, String>()


    /**
     * Returning true stops the WebView from loading the URL itself; false lets it load normally,
     * including when any step below throws.
     */
    private fun overrideUrlLoadingReport(url: String, view: WebView): Boolean {
        try {
            ObiLog.d(TAG, "shouldOverrideUrl - " + url)
            // Every "obips" URL is consumed here, even when ObiEventType has no handler for it.
            if (url.startsWith(REPORT_CONSTANTS.TOKEN_OBIPS)) {
                val oee = ObiEventType.get(url)
                if (oee != null) {
                    oee.execute(this, url, view)
                }
                return true
            } else if (url.endsWith(REPORT_CONSTANTS.TOKEN_PDF)) {
                if (checkIfAlreadyhavePermission()) {
                    viewModel.startReportDownload(catalogItem, url)

                } else {
                    // The URL is kept so the download can resume once the permission result
                    // arrives.
                    tmpPdfUrl = url
                    requestPermissions(
                        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        ReportDetailActivity.REQUEST_WRITE_PERMISSION_REPORT
                    )
                }
                return true
            } else if (!url.contains(serverManager.defaultConfig!!.host)) {
                // Links outside the configured server open in an external app
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivity(i)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }



    private fun onErrorReportLoad() {
        binding.layoutError.visibility =View.VISIBLE
        isReportPageError = true
    }



    private var fullDashboardMetaData: DashboardMetaData? = null

    private var dashboardMetadata: DashboardMetaData? = null

    override fun onResult(fullMetadata: DashboardMetaData?) {
        // A null result is ignored and leaves alreadyAskingForFullMetadata set.
        if (fullMetadata != null) {
            try {
                val gson: Gson = Gson()
                val metadata = gson.toJson(fullMetadata)
                ObiLog.d("The Infinity Gauntlet", "Metadata: \n" + metadata)
                fullDashboardMetaData = fullMetadata
                if (reportActivity != null && reportActivity.getPagesMenu() != null) {
                    reportActivity.getPagesMenu()?.dismiss()
                }
                alreadyAskingForFullMetadata = false
                // The dashboard task completes only when partial metadata already exists and its
                // pages match the full metadata.
                if (dashboardMetadata != null) {
                    if (checkSimilarPages(dashboardMetadata!!)) {
                        dashboardTaskComplete(fullMetadata!!, true)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onBreadcrumbItemClick(pair: WebPage, position: Int) {
        // With an expired session, cookies are refreshed before navigating so the request carries
        // the new session; if validation fails, nothing happens.
        if(!viewModel.isSessionValid()) {
            if(reportActivity != null && isAdded()) {
                reportActivity.validateSession(object : GenericCallback {
                    override fun onSuccess() {
                        refreshCookies()
                        goToBreadcrumbPosition(pair, position)
                    }
                    override fun onFailure() {}
                })
            }
        } else {
            goToBreadcrumbPosition(pair, position)
        }
    }

    private fun goToBreadcrumbPosition(pair: WebPage, position: Int) {
        val webPage = viewModel.getUrlStack().urlStack[position] as? WebPage
        if (webPage != null) {
            viewModel.onNavigationMenuClicked(webPage.url, webPage.post)
            // The page is pushed back onto the URL stack before updateBreadcrumb so that the
            // breadcrumb shows the page being opened.
            if (webPage.isPost) {
                webPage.url ?.let { viewModel.getUrlStack().push(it, webPage.post) }
                updateBreadcrumb()
                webPage.post ?.let {
                    // A POST page is resent with its stored body; a page without a body is not
                    // reloaded.
                    it.toByteArray()?.let { it1 ->
                        binding.webView.postUrl(webPage.url ?:"",
                            it1
                        )
                    }
                }
            } else {
                webPage.url ?.let { viewModel.getUrlStack().push(it) }
                updateBreadcrumb()
                binding.webView.loadUrl(webPage.url ?: "", headerMap)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ObiLog.v(TAG, "ReportDetailFragment::onDestroy()")
        // Failures are logged rather than rethrown, so destruction still completes.
        try {
            binding.webView.stopLoading()
            dashboardWebView?.stopLoading()
        } catch (e: Exception) {
            e.printStackTrace()
            ObiLog.e(TAG, "ReportDetailFragment: error " + e.message)
        }
    }


    @Throws(IOException::class)
    fun validatePdf(path: String): Boolean {
        var isValid = false
        var pfd: ParcelFileDescriptor? = null
        try {
            ObiLog.v("Publisher", "Validating file: " + path + " at " + catalogItem.path)
            pfd = getSeekableFileDescriptor(path)
            // Constructing a PdfRenderer is the validity test: any exception while opening the
            // file makes the result false.
            val pdfRenderer = PdfRenderer(pfd!!)
            pfd!!.close()
            pdfRenderer.close()
            isValid = true
        } catch (e: Exception) {
            e.printStackTrace()
            pfd?.close()
        } finally {
            pfd?.close()
        }
        ObiLog.v("Publisher", "File was valid: $isValid")
        return isValid
    }

    @Throws(IOException::class)
    fun getSeekableFileDescriptor(path: String): ParcelFileDescriptor? {
        val file = File(path)
        // An existing file opens read-only; any other path is resolved as a file URI in "rw" mode,
        // and that call may return null.
        return if (file.exists()) {
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        } else {
            // Not a plain file path: resolve it through the content resolver
            val cr = requireContext().contentResolver
            var pfd = cr.openFileDescriptor(Uri.parse(URI.create("file://$path").toString()), "rw")

            pfd
        }
    }


    fun showPdf(path: String, caption: String) {
        try {
            if (validatePdf(path)) {
                val mFragmentPagerAdapter = PDFPagerAdapter(activity, path)
                binding.pdfViewer.adapter = mFragmentPagerAdapter
                binding.pdfViewer.alpha = 1f
                binding.pdfViewer.visibility = View.VISIBLE
                binding.layoutBreadcrumb.visibility = View.GONE
                if (publisherMetadata != null && publisherMetadata!!.templates != null && !publisherMetadata!!.templates!!.isEmpty()) {
                    // The report title is left unchanged when templates are present
                } else {
                    reportActivity.setReportTitle(caption)
                }
                isReportPageError = false
                isReportPageLoaded = true
                hideLoading()
            } else {
                Toast.makeText(context, R.string.error_opening_report, Toast.LENGTH_LONG).show()
                reportActivity.finish()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendViewPDFIntent(path: String) {
        val file = File(path)
        // The authority must match a FileProvider declared for this app, otherwise getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(
            requireContext(),
            "com.oracle.obi.files", file
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
        }
        startActivity(intent)
        // The host activity closes once the PDF has been handed to an external viewer.
        activity?.finish()

    }

    private var dashboardCurrentIndex = 0

    fun fullScreenChanged(checked: Boolean?) {
        // A null value throws here.
        if (checked!!) {
            initImmersiveMode()
        } else {
            disableImmersiveMode()
        }
    }










    fun onRemoveCustomPromptClicked() {
        viewModel.setCustomPromptApplied(false)
        // The caption is read before dashboardMetadata is cleared below, which would otherwise
        // cause a null dereference.
        val reportName =
            dashboardMetadata!!.getReportCaption(
                catalogItem.caption,
                dashboardCurrentIndex
            )
        rebuildShareIntent(currentUrl, reportName)

        dashboardMetadata = null
        javascriptHelper.invokeJsFunction(
            ObiJsCommandConstants.REMOVE_PROMPT_CUSTOMIZATION, binding.webView
        )
    }

    private fun checkIfShareableWithSynopsis(hasExcelFile: Boolean) {
        val synopsisVersion = getSynopsisVersion()
        // This is a prefix match on the version name: "2.1.4" and "3.0" pass, "2.0" and "2.2" do
        // not.
        val visible =
            synopsisVersion.startsWith("2.1") || synopsisVersion.startsWith("3")


        reportActivity.getSynopsisItem().isVisible = hasExcelFile && visible
    }

    private fun getSynopsisVersion(): String {
        // "0.0" stands for "not installed" and fails both prefix checks, so the Synopsis item
        // stays hidden.
        var version = "0.0"
        try {
            val packageInfo: PackageInfo =
                reportActivity.getPackageManager().getPackageInfo("com.oracle.lens", 0)
            version = packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return version
    }
}
