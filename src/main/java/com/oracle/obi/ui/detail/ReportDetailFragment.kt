package com.oracle.obi.ui.detail

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.adapters.NavBreadcrumbAdapter
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.databinding.FragmentReportDetailBinding
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.handlers.prompts.FilterAdapter
import com.oracle.obi.models.ActionLinkContext
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.PublisherMetadataWrapper
import com.oracle.obi.models.SpinnerItem
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.ObiPrefs
import com.oracle.obi.utils.Utils
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject

/**
 * Shows one catalog report in a WebView. It also receives full-dashboard callbacks from
 * DashboardWebView and breadcrumb clicks from NavBreadcrumbAdapter.
 */
class ReportDetailFragment : Fragment(), DashboardWebView.FullDashboardCallback, NavBreadcrumbAdapter.BreadcrumbItemClickListener{
    val TAG = "ReportDetailFragment"
    private lateinit var reportActivity: ReportDetailActivity
    private lateinit var toolbar: Toolbar
    lateinit var catalogItem: CatalogItem
        private set
    lateinit var binding: FragmentReportDetailBinding
    lateinit var viewModel: ReportDetailViewModel
    lateinit var originalPromptStateJson: String
    /**
     * Sent with the report's requests. The Ajax entry is added in onCreate, so the map is empty
     * until then.
     */
    val headerMap = HashMap<String, String>()
    private var javascriptHelper: JavascriptHelper? = null
    private var dashboardWebView: DashboardWebView? = null

    //dashboard navigation variables
    var dashboardCurrentIndex = -1
    private var isFirstLoad = true
    private var pagesIndexMap = HashMap<Int, Int>()
    private var subPagesIndexMap = HashMap<Int, Int>()
    private var isInImmersiveMode = false

    private var previousStatus = arrayOf<Boolean?>(false, false)

    var breadcrumbAdapter = NavBreadcrumbAdapter()
    private var originalUiOptions = 0

    private var isReportPageLoaded = false

    private var isReportPageError = false
    private var publisherMetadata: PublisherMetadataWrapper? = null
    private var promptMetaDataList: MutableList<PromptMetaDatum>? = null
    private var actionLinkContext: ActionLinkContext? = null
    private var immerseModeEnabled = false
    private var linkShared = false
    private var shareUrl: String? = null
    var shareIntent: Intent? = null
    private var desktopLayout = false

    @Inject
    lateinit var requestRepository: RequestRepository

    @Inject
    lateinit var obiPrefs: ObiPrefs

    @Inject
    lateinit var serverManager: ServerConfigurationManager

    private var currentUrl: String? = null

    private var currentPath: String? = null
    private var entryPointCaptureCatalogPath: String? = null
    var alreadyAskingForFullMetadata = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        headerMap[REPORT_CONSTANTS.x_OBIPS_AJAX] = REPORT_CONSTANTS.x_OBIPS_AJAX_VALUE
        (activity?.applicationContext as ObiApplication).appComponent.inject(this)
        reportActivity = (activity as ReportDetailActivity)
        viewModel = reportActivity.viewModel
        immerseModeEnabled = false
        arguments?.let {
            // catalogItem is only assigned when arguments exist. Without arguments, any later read
            // of it throws because it is lateinit.
            linkShared = requireArguments().getBoolean(EXTRAS.LINK_SHARE, false)
            shareUrl = requireArguments().getString(EXTRAS.EXTRA_SHARE_URL)
            // Throws if the application has no current report set.
            catalogItem = (requireActivity().applicationContext as ObiApplication).currentReport!!
            reportActivity.setReportTitle(catalogItem.caption)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentReportDetailBinding.inflate(inflater)
        toolbar = reportActivity.binding.toolbarSpinner
        reportActivity.binding.fabBack.setOnLongClickListener {
            doBackWebView()
            true
        }
        // Records the decor view flags as they are when the view is created.
        originalUiOptions = requireActivity().window.decorView.systemUiVisibility
        Utils.initRootViewDrawingCache(binding.webView)
        Utils.initRootViewDrawingCache(binding.pdfViewer)
        // Set before the listeners, observers and WebView are set up below.
        initializing = true
        buildShareIntent()
        setListeners()
        setObservers()
        initLoadingView()
        setBreadcrumb()
        initWebView()
        return binding.root
    }



    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first.
        synCookies()
    }

    /**
     * WebView Client
     */
    private val webViewClient = object : WebViewClient() {
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            try {
                ObiLog.d(TAG, "onReceivedError")
                // Marking the page as loaded, not just failed, lets the delayed check below still
                // refresh the FAB stack after an error.
                isReportPageLoaded = true
                isReportPageError = true
                hideLoading()
                enableLoading(false)
                reportActivity.showSnackBar(
                        getString(R.string.report_detail_error)
                )
                // Refresh the FAB stack once the page state has settled
                Handler().postDelayed({
                    try {
                        if (isReportPageLoaded && request?.url != null) {
                            updateFabStackVisibility()
                        }
                    } catch (re: Exception) {
                        re.printStackTrace()
                    }
                }, 400)
                super.onReceivedError(view, request, error)
            } catch (e: Exception) {
                e.printStackTrace()
                ObiLog.e(TAG, "onReceivedError: Error with " + e.message)
            }
        }

        // This older overload forwards to onErrorReportLoad and does not repeat the handling in
        // the request-based overload above.
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            try {
                ObiLog.d(TAG, "onReceivedError1")
                onErrorReportLoad()
                super.onReceivedError(view, errorCode, description, failingUrl)
            } catch (e: Exception) {
                e.printStackTrace()
                ObiLog.e(TAG, "onReceivedError: Error with " + e.message)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            try {
                ObiLog.d(TAG, "onPageStarted")
                // Clearing both flags at the start of every navigation stops any pending delayed
                // refresh from the previous page.
                isReportPageError = false
                isReportPageLoaded = false
                initLoadingLayout()
                binding.layoutError.visibility = View.GONE
                super.onPageStarted(view, url, favicon)
                ObiLog.d(TAG, "onPageStarted - $url")
            } catch (e: Exception) {
                e.printStackTrace()
                ObiLog.e(TAG, "onReceivedError: Error with " + e.message)
            }
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            ObiLog.d(TAG, "shouldOverrideUrlLoading***")
            url?.let {
                return overrideUrlLoadingReport(url, view)
            }
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            ObiLog.d(TAG, "shouldOverrideUrlLoading+++")
            return overrideUrlLoadingReport(request?.url.toString(), view)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            try {
                ObiLog.d(TAG, "onPageFinished")
                isReportPageLoaded = true
                hideLoading()
                enableLoading(false)
                super.onPageFinished(view, url)
                // Same 400 ms deferred refresh as on error, guarded by the same flags.
                Handler().postDelayed({
                    try {
                        if (isReportPageLoaded && url != null) {
                            updateFabStackVisibility()
                        }
                    } catch (re: Exception) {
                        re.printStackTrace()
                        ObiLog.e(TAG, "onReceivedError: Error with " + re.message)
                    }
                }, 400)
            } catch (e: Exception) {
                e.printStackTrace()
                ObiLog.e(TAG, "onReceivedError: Error with " + e.message)
            }
        }
    }

    /**
     * Web Chrome Client
     */
    private val webChromeClient = object : WebChromeClient() {
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            ObiLog.d("WebChromeClient",
                    "Level: ${consoleMessage?.messageLevel()} -- " +
                            "${consoleMessage?.message()} -- " +
                            "Line: ${consoleMessage?.lineNumber()} of ${consoleMessage?.sourceId()}")
            // Returning true stops the WebView's default console output, so messages appear only
            // through ObiLog.
            return true
        }

        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            // Throws if the fragment is not attached to a context.
            val hasPermission = ActivityCompat.checkSelfPermission(context!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasPermission) {
                // When permission is missing, the callback is not invoked here. It and its origin
                // are kept for the pending request.
                locationCallback = callback
                locationOrigin = origin
                ActivityCompat.requestPermissions(activity!!,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        ReportDetailActivity.REQUEST_LOCATION_PERMISSION
                )
            } else {
                // Grants access to this origin and asks the WebView to retain the decision.
                callback?.invoke(origin, true, true)
            }
        }

        override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            // Page dialogs are never shown. They are confirmed at once, and returning true tells
            // the WebView the dialog was handled.
            result?.let { it.confirm() }
            return true
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            result?.let { it.confirm() }
            return true
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            // confirm() is called without a value, so the page receives no typed answer.
            result?.let { it.confirm() }
            return true
        }
    }

    private var locationCallback: GeolocationPermissions.Callback? = null
    private var locationOrigin: String? = null
    private var tmpPdfUrl = ""
    private var initializing = false
    private var tmpSharedUrl: String? = null

    fun getShortcutIntent(): Intent {
        val shareIntent = Intent(context, MainActivity::class.java)
        shareIntent.action = Intent.ACTION_VIEW
        // Throws if the item's signature has no matching CatalogItemType.
        val cie = CatalogItemType.get(catalogItem.signature)!!
        val reportUrl = cie.getReportUrl(catalogItem)
        shareIntent.data = Uri.parse(UrlBuilder.buildShareUrl(reportUrl))
        return shareIntent
    }

    /**
     * Interface to get value for filters
     */
    private var valuesCallback: FilterAdapter.ValuesCallback? = null

    private var dashboardMetadata: DashboardMetaData? = null
    private var fullDashboardMetaData: DashboardMetaData? = null
    var dashboardMenuItems: List<SpinnerItem> = ArrayList()
    private var gestureDetector: GestureDetector? = null
}
