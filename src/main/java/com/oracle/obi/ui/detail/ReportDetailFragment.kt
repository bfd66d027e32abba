/*
 * Shows one catalog item inside a WebView or a PDF pager, as the content of ReportDetailActivity,
 * whose view model, toolbar, FABs and menus it drives. onCreate takes the current report from the
 * application and the share arguments. onCreateView wires the breadcrumb and the WebView, then
 * loadReport either loads a URL, fetches publisher templates, or starts a PDF download. WebView
 * navigations pass through overrideUrlLoadingReport, which hands obips-scheme URLs to ObiEventType
 * handlers that call back into the execute* methods. History is kept in viewModel.urlStack, which
 * the breadcrumb and back FAB share. Prompt values are collected into PromptSetData and pushed
 * into the page through JavascriptHelper.
 */
package com.oracle.obi.ui.detail

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.ParcelFileDescriptor
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.clans.fab.FloatingActionButton
import com.google.gson.Gson
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.adapters.NavBreadcrumbAdapter
import com.oracle.obi.common.utils.CATALOG_ITEM
import com.oracle.obi.common.utils.EXTRAS
import com.oracle.obi.common.utils.ObiJsCommandConstants
import com.oracle.obi.common.utils.PROMPT_STATUS
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.common.utils.ui.SwipeGestureRecognizer
import com.oracle.obi.databinding.FragmentReportDetailBinding
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.handlers.prompts.FilterAdapter
import com.oracle.obi.models.ActionLinkContext
import com.oracle.obi.models.ActionLinkUrl
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.models.DashboardMetaData
import com.oracle.obi.models.Prompt
import com.oracle.obi.models.PromptMetaDatum
import com.oracle.obi.models.PromptSearch
import com.oracle.obi.models.PromptSelectedValues
import com.oracle.obi.models.PromptSetData
import com.oracle.obi.models.PromptSetValue
import com.oracle.obi.models.PromptSetValueWithCaption
import com.oracle.obi.models.PromptStep
import com.oracle.obi.models.PublisherMetadataWrapper
import com.oracle.obi.models.SpinnerItem
import com.oracle.obi.models.Template
import com.oracle.obi.parser.CatalogItemParser
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.net.WebStack.WebPage
import com.oracle.obi.net.callbacks.GenericCallback
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.ui.MainActivity
import com.oracle.obi.utils.IconManager
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.ObiPrefs
import com.oracle.obi.utils.Utils
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import java.util.HashMap
import javax.inject.Inject
import kotlin.text.Charsets

/**
 * Implements FullDashboardCallback so a background DashboardWebView can return full page metadata
 * through onResult. Implements the breadcrumb listener so taps on the breadcrumb strip navigate
 * through goToBreadcrumbPosition. The host activity is cast to ReportDetailActivity in onCreate,
 * so the fragment can only be attached to that activity.
 */
open class ReportDetailFragment : Fragment(), DashboardWebView.FullDashboardCallback,
    NavBreadcrumbAdapter.BreadcrumbItemClickListener {

    /**
     * Assigned in onCreate by casting the host activity. Every toolbar, FAB, loading, title and
     * menu change goes through it, so a different host fails with ClassCastException at that cast.
     */
    private lateinit var reportActivity: ReportDetailActivity
    private lateinit var toolbar: Toolbar
    /**
     * Starts as the application's currentReport. updateCurrentCatalogItem replaces it when page
     * metadata reports a different path. It is assigned only inside the arguments block of
     * onCreate, and onCreateView reads it, so the fragment must be created with an arguments
     * bundle.
     */
    lateinit var catalogItem: CatalogItem
        private set
    /**
     * Inflated in onCreateView. Every WebView, PDF pager, loading and error view access goes
     * through it.
     */
    lateinit var binding: FragmentReportDetailBinding
    lateinit var viewModel: ReportDetailViewModel
    /**
     * onPromptReset checks isInitialized before reading it, so a reset is a no-op until a prompt
     * state string has been assigned.
     */
    lateinit var originalPromptStateJson: String
    /**
     * Extra HTTP headers sent with every loadUrl in this class. onCreate fills in the X-OBIPS-AJAX
     * header. postUrl calls (POST history entries, action links) cannot carry them.
     */
    val headerMap = HashMap<String, String>()
    /**
     * Second loader that fetches full dashboard metadata in the background. It is stopped before
     * being replaced and again in onDestroy, so at most one such load is running from here.
     */
    private var dashboardWebView: DashboardWebView? = null

    //dashboard navigation variables
    var dashboardCurrentIndex = -1
    /**
     * The first page start fades the loading layer in over 100 ms. Later page starts use
     * ANIMATION_DURATION.
     */
    private var isFirstLoad = true
    /**
     * Maps a menu position to an index in fullPageList. updateDashboardSpinnerItems adds every
     * entry in order, so each key equals its value.
     */
    private var pagesIndexMap = HashMap<Int, Int>()
    /**
     * Its size decides whether the pages FAB is hidden in immersive mode and shown again
     * afterwards. onFabMenuItemSelected looks positions up here and falls back to page 0.
     */
    private var subPagesIndexMap = HashMap<Int, Int>()
    /**
     * True between enterImmersiveMode and exitImmersiveMode. While true, canBackFabBeVisible
     * returns false, so the back FAB stays hidden.
     */
    private var isInImmersiveMode = false

    /**
     * The decor view's systemUiVisibility flags, captured in onCreateView before any immersive
     * change. exitImmersiveMode writes them back.
     */
    private var originalUiOptions = 0

    /**
     * False from onPageStarted until the page finishes, a main-frame error arrives, or a PDF is
     * shown. Screenshots and the delayed FAB refresh run only while it is true.
     */
    private var isReportPageLoaded = false

    /**
     * Set by main-frame load errors and by onErrorReportLoad. Cleared when a page starts or a PDF
     * shows. While set, buildItemScreenshot does nothing, so the item's thumbnail is never taken
     * from an error page.
     */
    private var isReportPageError = false
    /**
     * Set only when publisher templates have loaded. getTemplateUrl dereferences its path with !!,
     * so template URLs can only be built after onPublisherMetadataLoaded has stored it.
     */
    private var publisherMetadata: PublisherMetadataWrapper? = null
    /**
     * The last action link response. updateCurrentCatalogItem copies its url and queryString onto
     * a newly adopted catalog item, and dashboardTaskComplete then clears it, so it is applied to
     * only one metadata result.
     */
    private var actionLinkContext: ActionLinkContext? = null
    /**
     * Reset to false in onCreate, so checkImmersiveMode always starts on the disable path.
     */
    private var immerseModeEnabled = false
    /**
     * Both values come from the arguments. When linkShared is true, loadReport and
     * buildShareIntent use shareUrl instead of the catalog item's own report URL.
     */
    private var linkShared = false
    private var shareUrl: String? = null
    /**
     * A plain-text ACTION_SEND intent. It is rebuilt whenever the shown page, custom prompt or
     * action link changes, so sharing always describes the current view.
     */
    var shareIntent: Intent? = null
    /**
     * True asks the server for the desktop layout. It is always false for VA and VA_FOLDER items.
     * changeDesktop toggles it, and setMobileOptimization and buildJsCommand turn it into the
     * optimized URL value.
     */
    private var desktopLayout = false

    /**
     * Filled by appComponent.inject in onCreate. These fields cannot be used before onCreate has
     * run.
     */
    @Inject
    lateinit var requestRepository: RequestRepository

    @Inject
    lateinit var obiPrefs: ObiPrefs

    @Inject
    lateinit var serverManager: ServerConfigurationManager

    /**
     * URL of the dashboard page picked from the page menu or a custom prompt. When non-null,
     * loadReport and askForNewFullMetadata use it instead of the catalog item's report URL.
     */
    private var currentUrl: String? = null

    /**
     * Path of the page now shown. openReportPage and updateCurrentCatalogItem write it.
     */
    private var currentPath: String? = null
    /**
     * When the item was opened as a dashboard folder, this holds the path of the first dashboard
     * reached from it. It is written once and never replaced while non-null.
     */
    private var entryPointCaptureCatalogPath: String? = null
    /**
     * Set when a full-metadata request starts and cleared in onResult. It stops verifyMetadata's
     * first check from starting a second request while one is pending.
     */
    var alreadyAskingForFullMetadata = false

    /**
     * Injection must come before anything reads the injected fields. The view model is taken from
     * the activity so that both sides share the same URL stack and LiveData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        headerMap[REPORT_CONSTANTS.X_OBIPS_AJAX] = REPORT_CONSTANTS.X_OBIPS_AJAX_VALUE
        (activity?.applicationContext as ObiApplication).appComponent.inject(this)
        reportActivity = (activity as ReportDetailActivity)
        viewModel = reportActivity.viewModel
        immerseModeEnabled = false
        arguments?.let {
            linkShared = requireArguments().getBoolean(EXTRAS.LINK_SHARE, false)
            shareUrl = requireArguments().getString(EXTRAS.EXTRA_SHARE_URL)
            // The !! throws if the application holds no current report when the fragment is
            // created.
            catalogItem = (requireActivity().applicationContext as ObiApplication).currentReport!!
            reportActivity.setReportTitle(catalogItem.caption)
        }
    }

    /**
     * The order matters. buildShareIntent needs catalogItem and linkShared from onCreate.
     * setBreadcrumb must create the adapter before any page event calls updateBreadcrumb.
     * initWebView goes last because it starts the load.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentReportDetailBinding.inflate(inflater)
        toolbar = reportActivity.binding.toolbarSpinner
        // A long press on the back FAB steps back one page, or leaves the screen. A short click,
        // set in updateFabStackVisibility, opens the history menu instead.
        reportActivity.binding.fabBack.setOnLongClickListener {
            doBackWebView()
            true
        }
        // Captured before any immersive change, so exitImmersiveMode restores the window's real
        // starting flags.
        originalUiOptions = requireActivity().window.decorView.systemUiVisibility
        Utils.initRootViewDrawingCache(binding.webView)
        Utils.initRootViewDrawingCache(binding.pdfViewer)
        // Raised while the view is being built. openPageMenuItem lowers it on the first page
        // selection.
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
        // Flushes WebView cookies to persistent storage each time the fragment resumes.
        synCookies()
    }

    /**
     * WebView Client
     */
    private val webViewClient = object : WebViewClient() {
        // Errors on sub-resources go to the default handler and are otherwise ignored. A
        // main-frame error marks the page as loaded with an error, so screenshots are skipped. It
        // then hides the loading views and shows a snackbar.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            try {
                ObiLog.d(TAG, "onReceivedError")
                if (request?.isForMainFrame == false) {
                    super.onReceivedError(view, request, error)
                    return
                }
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
                        // Runs 400 ms later. If another page started in the meantime,
                        // onPageStarted has reset isReportPageLoaded and the FAB refresh is
                        // skipped.
                        if (isReportPageLoaded && request?.url != null) {
                            updateFabStackVisibility()
                        }
                    } catch (re: Exception) {
                        re.printStackTrace()
                    }
                }, 400)
                // The platform's default version of this overload forwards main-frame errors to
                // the legacy overload below, so this call also shows the error layout.
                super.onReceivedError(view, request, error)
            } catch (e: Exception) {
                e.printStackTrace()
                ObiLog.e(TAG, "onReceivedError: Error with " + e.message)
            }
        }

        // Legacy error callback. It always shows the retry layout through onErrorReportLoad.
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

        // Resets both page flags and shows the loading layer. It also hides the error layout, so a
        // retry clears the error screen as soon as the new load begins.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            try {
                ObiLog.d(TAG, "onPageStarted")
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

        // Both overloads route into overrideUrlLoadingReport. Returning true cancels the WebView's
        // own navigation. A null URL returns false, so the WebView handles it.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            ObiLog.d(TAG, "shouldOverrideUrlLoading***")
            url?.let {
                return overrideUrlLoadingReport(url, view!!)
            }
            return false
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            ObiLog.d(TAG, "shouldOverrideUrlLoading+++")
            return overrideUrlLoadingReport(request?.url.toString(), view!!)
        }

        // Marks the page as loaded and hides the loading layer. The FAB refresh is delayed 400 ms,
        // and it is skipped if a new page has started by then.
        override fun onPageFinished(view: WebView?, url: String?) {
            try {
                ObiLog.d(TAG, "onPageFinished")
                isReportPageLoaded = true
                hideLoading()
                enableLoading(false)
                super.onPageFinished(view, url)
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
        // Page console output goes to the app log. Returning true tells the WebView the message
        // was handled.
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            ObiLog.d("WebChromeClient",
                    "Level: ${consoleMessage?.messageLevel()} -- " +
                            "${consoleMessage?.message()} -- " +
                            "Line: ${consoleMessage?.lineNumber()} of ${consoleMessage?.sourceId()}")
            return true
        }

        // When location permission is missing, the callback and origin are kept and answered in
        // onRequestPermissionsResult. Otherwise the origin is granted at once, with retain set to
        // true.
        override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {
            val hasPermission = ActivityCompat.checkSelfPermission(context!!,
                    Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            if (!hasPermission) {
                locationCallback = callback
                locationOrigin = origin
                ActivityCompat.requestPermissions(activity!!,
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        ReportDetailActivity.REQUEST_LOCATION_PERMISSION
                )
            } else {
                callback?.invoke(origin, true, true)
            }
        }

        // These three overrides confirm every beforeunload, confirm and prompt dialog without
        // showing any UI. A page therefore always sees the accept answer.
        override fun onJsBeforeUnload(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            result?.let { it.confirm() }
            return true
        }

        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            result?.let { it.confirm() }
            return true
        }

        override fun onJsPrompt(view: WebView?, url: String?, message: String?, defaultValue: String?, result: JsPromptResult?): Boolean {
            result?.let { it.confirm() }
            return true
        }
    }

    /**
     * Pending geolocation request, held while the location permission dialog is open. Both fields
     * are cleared once it has been answered.
     */
    private var locationCallback: GeolocationPermissions.Callback? = null
    private var locationOrigin: String? = null
    /**
     * A .pdf link waiting for storage permission under REQUEST_WRITE_PERMISSION_REPORT.
     */
    private var tmpPdfUrl = ""
    private var initializing = false
    /**
     * Shared URL waiting for storage permission under REQUEST_WRITE_PERMISSION. It is cleared
     * after the download starts.
     */
    private var tmpSharedUrl: String? = null

    /**
     * Builds an ACTION_VIEW intent for MainActivity whose data is the share form of this item's
     * report URL. The !! throws if the signature is unknown to CatalogItemType.
     */
    fun getShortcutIntent(): Intent {
        val shareIntent = Intent(context, MainActivity::class.java)
        shareIntent.action = Intent.ACTION_VIEW
        val cie = CatalogItemType.get(catalogItem.signature)!!
        val reportUrl = cie.getReportUrl(catalogItem)
        shareIntent.data = Uri.parse(UrlBuilder.buildShareUrl(reportUrl))
        return shareIntent
    }

    /**
     * Interface to get value for filters
     */
    private var valuesCallback: FilterAdapter.ValuesCallback? = null

    /**
     * dashboardMetadata describes the page now loaded. fullDashboardMetaData holds the complete
     * page list fetched by dashboardWebView. verifyMetadata and onResult merge the full list into
     * the current one when their captions match.
     */
    private var dashboardMetadata: DashboardMetaData? = null
    private var fullDashboardMetaData: DashboardMetaData? = null
    /**
     * Items for the page menu. It holds dashboard pages, or publisher templates for publisher
     * reports. updateCatalogItemScreenshot treats a non-empty list as meaning a multi-page view.
     */
    var dashboardMenuItems: MutableList<SpinnerItem> = ArrayList()
    private var gestureDetector: GestureDetector? = null

    private val TAG = ReportDetailFragment::class.java.simpleName

    /**
     * Created in initWebView. Any execute* or prompt method called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var javascriptHelper: JavascriptHelper

    private lateinit var breadcrumbAdapter: NavBreadcrumbAdapter

    /**
     * Only index 1 is written and read here. It records whether the pages FAB was showing when
     * picture-in-picture began.
     */
    private var previousStatus: Array<Boolean> = arrayOf(false, false)

    private fun setListeners() {
        // The error layout's retry button reloads the top of the URL stack.
        binding.buttonRetry.setOnClickListener { retry() }
    }

    fun synCookies() {
        CookieManager.getInstance().flush()
    }

    /**
     * Sets the placeholder icon shown while loading. A null signature skips it, but a non-null
     * signature unknown to CatalogItemType throws at the !!.
     */
    private fun initLoadingView() {
        if (catalogItem.signature != null) {
            binding.imageReport.setImageResource(
                IconManager.getIconIdByTag(
                    CatalogItemType.get(catalogItem.signature)!!.iconTypeTag
                )
            )
        }
    }

    private fun initWebView() {
        // VA items hide the breadcrumb and never use the desktop layout. Other items show the
        // breadcrumb and default to desktop unless the application is in mobile-optimized mode.
        desktopLayout =
            if (CatalogItemType.get(catalogItem.signature) == CatalogItemType.CatalogItemEnum.VA ||
                CatalogItemType.get(catalogItem.signature) == CatalogItemType.CatalogItemEnum.VA_FOLDER
            ) {
                binding.layoutBreadcrumb.visibility = View.GONE
                false
            } else {
                binding.layoutBreadcrumb.visibility =
                    View.VISIBLE
                !ObiApplication.mobileOptimized
            }

        binding.webView.requestRepository = requestRepository
        binding.webView.serverManager = serverManager
        binding.textCaption.text = catalogItem.caption ?: getString(R.string.report_detail_title)

        // Settings and clients are installed before the JavaScript interface and the first load,
        // so the page's first scripts can already reach the helper and trigger obips callbacks.
        setWebViewSettings()
        // setInitialScale takes a percentage. Together with overview mode and a wide viewport, the
        // page starts zoomed out.
        binding.webView.setInitialScale(REPORT_CONSTANTS.INITIAL_SCALE)
        setWebClients()

        javascriptHelper = JavascriptHelper(activity)
        binding.webView.addJavascriptInterface(
            javascriptHelper,
            javascriptHelper.interfaceName
        )
        // File downloads started by the page are handed to whichever app handles ACTION_VIEW for
        // that URL.
        binding.webView.setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        // Because immerseModeEnabled was reset in onCreate, this runs disableImmersiveMode before
        // the first load.
        checkImmersiveMode()
        loadReport(desktopLayout)
    }

    /**
     * The adapter reads viewModel.urlStack directly. Pushes and pops there only appear on screen
     * after updateBreadcrumb notifies the adapter.
     */
    private fun setBreadcrumb() {
        breadcrumbAdapter = NavBreadcrumbAdapter()
        breadcrumbAdapter.setListener(this)
        breadcrumbAdapter.setUrlStack(viewModel.urlStack)

        binding.recyclerBreadcrumb.layoutManager =
            LinearLayoutManager(reportActivity, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerBreadcrumb.adapter = breadcrumbAdapter
    }

    // Applies or removes immersive mode according to the current flag
    private fun checkImmersiveMode() {
        if (immerseModeEnabled) {
            initImmersiveMode()
        } else {
            disableImmersiveMode()
        }
    }

    // Define to subscribe to the onscroll event
    // Define what happens onTouch
    // Define what happens on visibility change.
    private fun initImmersiveMode() {
        // Single taps hide the system bars, but only while the action bar is visible, and
        // returning true marks such a tap as handled. The recognizer's showsSystemUI hook brings
        // the bars back.
        gestureDetector = GestureDetector(activity, object : SwipeGestureRecognizer() {
            var mDistanceTravelledY: Float = 0F
            var mMaxDistanceY: Float = 0F

            override fun showsSystemUI() {
                showSystemUI()
            }

            // Adds up the upward finger travel and never lets it fall below 0. For example, e1.y =
            // 500 and e2.y = 470 adds 30.
            override fun onScroll(e1: MotionEvent, e2: MotionEvent) {
                mMaxDistanceY = binding.webView.contentHeight * binding.webView.scaleY
                val distance = e1.y - e2.y
                mDistanceTravelledY += distance
                mDistanceTravelledY = mDistanceTravelledY.coerceAtLeast(0F)
            }

            override fun onSingleTapUp(): Boolean {
                when {
                    (activity as AppCompatActivity).supportActionBar!!.isShowing -> {
                        hideSystemUI()
                        return true
                    }
                    else -> return false
                }
            }
        })
        // The listener returns false, so the WebView still receives every touch for scrolling and
        // zooming. The detector only observes the events.
        binding.webView.setOnTouchListener { _, motionEvent ->
            gestureDetector?.onTouchEvent(motionEvent)
            false
        }
        // A cleared FULLSCREEN bit means the system bars came back, for example after an edge
        // swipe, so immersive state is left. Any other visibility change enters immersive state.
        activity?.window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            when {
                ((visibility and SYSTEM_UI_FLAG_FULLSCREEN) == 0) -> exitImmersiveMode()
                else -> enterImmersiveMode()
            }
        }

        // Posted to the main looper, so the hiding flags are applied after this setup has
        // returned.
        Handler().post {
            hideSystemUI()
        }

        immerseModeEnabled = true
    }

    /**
     * The visibility listener is removed first, so the flag change made by showSystemUI cannot
     * call back into enterImmersiveMode. exitImmersiveMode is then called directly.
     */
    private fun disableImmersiveMode() {
        activity?.window?.decorView?.setOnSystemUiVisibilityChangeListener(null)
        gestureDetector = null
        binding.webView.setOnTouchListener(null)

        showSystemUI()
        exitImmersiveMode()
        immerseModeEnabled = false
    }

    /**
     * Records whether the pages FAB was showing, then hides both FABs so the picture-in-picture
     * window shows only content.
     */
    fun onPipEntered() {
        val fabBack = reportActivity.binding.fabBack
        val fabPages = reportActivity.binding.fabPages
        previousStatus[1] = fabPages.visibility != View.GONE && !fabPages.isMenuHidden

        fabPages.visibility = View.GONE
        fabBack.visibility = View.GONE
    }

    /**
     * The back FAB comes back only if canBackFabBeVisible allows it. The pages FAB comes back only
     * if it was showing before picture-in-picture.
     */
    fun onPipExit() {
        val fabBack = reportActivity.binding.fabBack
        val fabPages = reportActivity.binding.fabPages
        showBackFab()
        if (previousStatus[1]) fabPages.visibility = View.VISIBLE
    }

    /**
     * IMMERSIVE, not the sticky variant, means an edge swipe clears FULLSCREEN for good. That
     * fires the visibility listener, which calls exitImmersiveMode.
     */
    private fun hideSystemUI() {
        activity?.window?.decorView?.systemUiVisibility =
            (SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_FULLSCREEN
                    or SYSTEM_UI_FLAG_LOW_PROFILE
                    // Swipe from edges gesture to show system bars
                    or SYSTEM_UI_FLAG_IMMERSIVE)
    }

    /**
     * Keeps the layout-stable and fullscreen-layout flags but drops the hide flags. The bars
     * reappear over the content without the content being laid out again.
     */
    private fun showSystemUI() {
        ObiLog.i(TAG, "showSystemUI")
        showToolbar()

        activity?.window?.decorView?.systemUiVisibility = (SYSTEM_UI_FLAG_LAYOUT_STABLE
                or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun hideToolbar() {
        if (toolbar.visibility == View.VISIBLE) toolbar.visibility = View.GONE
        hideBackFab()
    }

    private fun showToolbar() {
        if (toolbar.visibility != View.VISIBLE) toolbar.visibility = View.VISIBLE
        showBackFab()
    }

    /**
     * Hides the toolbar and back FAB. The pages FAB is hidden only when subPagesIndexMap has
     * entries.
     */
    private fun enterImmersiveMode() {
        isInImmersiveMode = true
        hideToolbar()

        if (subPagesIndexMap.size > 0) reportActivity.binding.fabPages.visibility = View.GONE

        updateFabStackVisibility()
    }

    private fun exitImmersiveMode() {
        // Puts back the flags captured in onCreateView and requests a layout, so the content
        // resizes for the restored bars.
        activity?.window?.decorView?.systemUiVisibility = originalUiOptions
        activity?.window?.decorView?.requestLayout()

        showToolbar()
        isInImmersiveMode = false

        if (subPagesIndexMap.size > 0) reportActivity.binding.fabPages.visibility = View.VISIBLE

        updateFabStackVisibility()
    }

    private fun setObservers() {
        // Each emission is the URI of a finished download, and each one opens an external viewer.
        // The fragment itself, not its view lifecycle, owns the observation.
        viewModel.pdfLiveData.observe(this, Observer { uri ->
            onPdfSuccessfullyDownloaded(uri)
        })
    }

    private fun setWebClients() {
        binding.webView.setWebViewClient(webViewClient)
        binding.webView.setWebChromeClient(webChromeClient)
    }

    private fun initLoadingLayout() {
        // Only the first page start uses the short 100 ms fade. enableLoading(true) also shows the
        // activity's own loading indicator.
        if (isFirstLoad) {
            isFirstLoad = false
            showLoading(100)
        } else {
            showLoading()
        }
        enableLoading(true)
    }

    /**
     * Shows or hides the back FAB. The click listener builds its popup when clicked, so the menu
     * lists the URL stack as it is at that moment. Each entry's menu id is its stack index, which
     * ReportDetailMenuItemCallback receives. Any exception leaves the FABs as they were.
     */
    private fun updateFabStackVisibility() {
        try {
            if (canBackFabBeVisible()) {
                showBackFab()
                val fabBack = reportActivity.binding.fabBack
                fabBack.setOnClickListener {
                    val menu = MenuBuilder(context)
                    val config = serverManager.defaultConfig
                    val baseUrl = UrlBuilder.buildBaseUrl(config!!)

                    viewModel.urlStack.urlStack.forEachIndexed { i, p ->
                        var caption =
                            if (p.caption != null) p.caption
                            else if (p.isPost) {
                                // A POST entry without a caption is labelled by the first P2 query
                                // value in its URL and body, with each ~ turned into a space. For
                                // example, Sales~Summary becomes Sales Summary. If that value is
                                // missing or blank, the raw body is used.
                                val m = Utils.getQueryParams(p.url + p.post)
                                val item = m["P2"]
                                if (item != null && item.size > 0 && item[0].isNotBlank()) item[0].replace("~", " ")
                                else p.post
                            } else p.url?.replace(baseUrl, "")
                        menu.add(0, i, 0, caption)
                        menu.getItem(i)
                            .setIcon(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_navigation_black_24dp
                                )
                            )
                    }
                    menu.setCallback(ReportDetailMenuItemCallback(this@ReportDetailFragment))
                    val popup =
                        MenuPopupHelper(requireContext(), menu, fabBack)
                    popup.setForceShowIcon(true)
                    popup.show()
                }
            } else {
                hideBackFab()
            }
        } catch (ignore: Exception) {}

    }

    /**
     * The back FAB needs more than one history entry, an attached activity and no immersive mode.
     */
    private fun canBackFabBeVisible(): Boolean {
        return viewModel.urlStack.size() > 1
                && activity != null && !isInImmersiveMode
    }

    private fun hideBackFab() {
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

        reportActivity.binding.fabBack.visibility = View.VISIBLE
    }

    /**
     * Does nothing unless the page has loaded without error and the root view is visible, so no
     * thumbnail is taken from a spinner or an error screen. A positive delay lets rendering settle
     * before the capture.
     */
    fun buildItemScreenshot(delay: Long = 0L) {
        if (!isReportPageLoaded || isReportPageError || binding.root.visibility != View.VISIBLE) {
            return
        }

        if (delay > 0) {
            Handler().postDelayed({
                updateCatalogItemScreenshot()
            }, delay)
        } else {
            updateCatalogItemScreenshot()
        }
    }

    /**
     * The PDF pager while it is visible, otherwise the WebView. Screenshots and image sharing
     * capture this view.
     */
    private val contentView: ViewGroup
        get() {
            return (if (binding.pdfViewer.visibility == View.VISIBLE) binding.pdfViewer else binding.webView)
        }

    /**
     * Captures the visible content and stores it as the item's thumbnail, both as a bitmap and as
     * an encoded string. It only runs when this item's path equals the application's current
     * report path or lies beneath it. Failures are swallowed, so a failed capture leaves the old
     * thumbnail in place.
     */
    private fun updateCatalogItemScreenshot() {
        try {
            val catalogItemPath = (activity?.applicationContext as ObiApplication).currentReport?.path ?: ""
            val currentCatalogItemPath = catalogItem.path ?: ""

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
        // JavaScript is required for the obips callbacks and the helper interface. Wide viewport,
        // overview mode and pinch zoom let a desktop-width layout fit the screen.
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
            // Prompts stay disabled until the new page's prompt metadata arrives.
            reportActivity.disablePrompts()

            if (!linkShared) {

                // A page chosen from the menu (currentUrl) wins over the item's own URL. An
                // unknown signature throws at the !!, and the catch below then shows the error
                // layout.
                var url: String? = currentUrl ?: CatalogItemType.get(catalogItem.signature)!!.getReportUrl(catalogItem)

                // Records the URL and server host used for this render on the catalog item.
                catalogItem.mUrlWhenLastRendered = url
                catalogItem.mHostWhenLastRendered = ServerConfigurationManager.defaultConfig!!.host

                // The value written is the inverse of the flag. Desktop layout sends
                // DESKTOP_FALSE, and mobile layout sends DESKTOP_TRUE.
                url = setMobileOptimization(
                    url!!,
                    if (desktopLayoutEnabled) REPORT_CONSTANTS.DESKTOP_FALSE else REPORT_CONSTANTS.DESKTOP_TRUE
                )
                // Publisher items need their template list before a PDF URL can be built. Other
                // PDF-type items download directly.
                if (CatalogItemType.get(catalogItem.signature!!)!!.isPdfReport) {
                    if (CatalogItemType.get(catalogItem.signature!!) == CatalogItemType.CatalogItemEnum.PUBLISHER) {
                        getPublisherMetadata()
                    } else {
                        handlePdfReport(null)
                    }
                } else {
                    // A refresh reloads without pushing history, so changeDesktop does not add a
                    // duplicate breadcrumb entry.
                    if (!isRefresh) {
                        viewModel.storeUrlHistory(url)
                    }

                    // Load all other content via webview
                    binding.webView.loadUrl(url, headerMap)
                }
            } else {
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
            // Any failure while building or starting the load shows the retry layout.
            onErrorReportLoad()

            ObiLog.e(TAG, e.message)
        }
    }

    /**
     * Starts a background DashboardWebView for the page on top of the URL stack. The page's own
     * URL is preferred over the one passed in, and POST pages replay their body. The previous
     * loader is stopped first. An empty stack does nothing and leaves alreadyAskingForFullMetadata
     * unchanged.
     */
    private fun requestFullDashboardMetadata(url: String?) {
        if (!viewModel.urlStack.urlStack.isEmpty()) {
            val page = viewModel.urlStack.urlStack.get(viewModel.urlStack.urlStack.size - 1)
            alreadyAskingForFullMetadata = true
            dashboardWebView?.stop()
            if (page.isPost) {
                dashboardWebView = DashboardWebView(reportActivity, this, if (page.url != null) page.url else url, catalogItem, viewModel, page.post)
            } else {
                dashboardWebView = DashboardWebView(reportActivity, this, if (page.url != null) page.url else url, catalogItem, viewModel)
            }
            dashboardWebView?.requestRepository = requestRepository
            dashboardWebView?.serverManager = serverManager
            dashboardWebView?.fullDashboardCallback = this
            dashboardWebView?.getMetadata()
        }
    }

    private fun getPublisherMetadata() {
        // Observed with the fragment as lifecycle owner. The static handler in the companion
        // object decides what to show.
        viewModel.getPublisherMetadata(catalogItem.path!!).observe(this) { publisherMetadata ->
            onPublisherMetadataLoaded(this, publisherMetadata)
        }
    }

    private fun getTemplateUrl(template: Template): String {
        return UrlBuilder.buildBaseUrl(serverManager.defaultConfig!!) +
                "/xmlpserver" +
                publisherMetadata!!.path +
                "?" +
                "_xt=" +
                template.label +
                "&" +
                "_xlang=en" +
                "&" +
                "_xl=en_US" +
                "&" +
                "_xmc=online" +
                "&" +
                "_xpt=1" +
                "&" +
                "_xf=pdf"
    }

    /**
     * Same URL as the overload above, built from a bare label. openPageMenuItem uses it, since the
     * spinner only keeps the template's name.
     */
    private fun getTemplateUrl(templateLabel: String): String {
        return UrlBuilder.buildBaseUrl(serverManager.defaultConfig!!) +
                "/xmlpserver" +
                publisherMetadata!!.path +
                "?" +
                "_xt=" +
                templateLabel +
                "&" +
                "_xlang=en" +
                "&" +
                "_xl=en_US" +
                "&" +
                "_xmc=online" +
                "&" +
                "_xpt=1" +
                "&" +
                "_xf=pdf"
    }

    /**
     * Returns the first template whose label equals the default name, otherwise the first
     * template. An empty list throws, so callers only pass non-empty lists.
     */
    private fun getDefaultTemplate(templates: List<Template>, _default: String): Template {
        templates.forEach { template ->
            if (template.label == _default) {
                return template
            }
        }
        return templates[0]
    }

    /**
     * VA items are returned unchanged. Otherwise an existing optimized parameter is rewritten,
     * matching only the exact pair PARAM_OPTIMIZED=desktopLayout. When no parameter is present,
     * one is appended. Example from changeDesktop: desktopLayout flips to true, value is
     * DESKTOP_FALSE, and PARAM_OPTIMIZED=true becomes PARAM_OPTIMIZED=false. If the URL holds the
     * other value, it comes back unchanged.
     */
    private fun setMobileOptimization(url: String, value: String): String {
        var _url = url
        if (CatalogItemType.get(catalogItem.signature) != null) {
            if (CatalogItemType.get(catalogItem.signature) == CatalogItemType.CatalogItemEnum.VA) {
                return _url
            } else if (CatalogItemType.get(catalogItem.signature) == CatalogItemType.CatalogItemEnum.VA_FOLDER) {
                return _url
            }
        }
        _url = if (_url.contains(CATALOG_ITEM.PARAM_OPTIMIZED)) {
            _url.replace(CATALOG_ITEM.PARAM_OPTIMIZED + "=" + desktopLayout, CATALOG_ITEM.PARAM_OPTIMIZED + "=" + value, false)
        } else {
            _url + REQUEST.AMPERSAND + CATALOG_ITEM.PARAM_OPTIMIZED + "=" + value
        }

        return _url
    }

    /**
     * For a normal item, the text is the share form of the report URL and the subject is the
     * caption. For a shared link, the received URL is passed on as it is, under a fixed subject.
     */
    private fun buildShareIntent() {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            if (!linkShared) {
                val shareUrl = CatalogItemType.get(catalogItem.signature)?.getReportUrl(catalogItem)?.let { UrlBuilder.buildShareUrl(it) }
                putExtra(Intent.EXTRA_TEXT, shareUrl)
                putExtra(Intent.EXTRA_SUBJECT, catalogItem.caption)
            } else {
                putExtra(Intent.EXTRA_TEXT, shareUrl)
                putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string.app_name)}${getString(R.string.report_share_subject)}")
            }

            type = context?.getString(R.string.mime_types_text_plain)
        }
        shareIntent = intent
    }

    /**
     * A null URL keeps the previous intent. Otherwise the URL is converted into its share form.
     */
    private fun rebuildShareIntent(url: String?, caption: String? = catalogItem.caption) {
        url?.let {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, UrlBuilder.buildShareUrl(it))
                putExtra(Intent.EXTRA_SUBJECT, caption)
                type = context?.getString(R.string.mime_types_text_plain)
            }
            shareIntent = intent
        }
    }

    /**
     * Unlike rebuildShareIntent, the action link URL is shared raw, without buildShareUrl.
     */
    private fun rebuildShareIntentForActionLinks(url: String?, caption: String? = catalogItem.caption) {
        url?.let {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, it)
                putExtra(Intent.EXTRA_SUBJECT, caption)
                type = context?.getString(R.string.mime_types_text_plain)
            }
            shareIntent = intent
        }
    }

    /**
     * Shows loading, then downloads if storage permission is already granted. Otherwise the URL is
     * kept in tmpSharedUrl until onRequestPermissionsResult.
     */
    private fun handlePdfReport(sharedUrl: String? = null) {
        showLoading()

        if (checkIfAlreadyhavePermission()) {
            downloadPdfReport(sharedUrl)
        } else {
            tmpSharedUrl = sharedUrl
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), ReportDetailActivity.REQUEST_WRITE_PERMISSION)
        }
    }

    /**
     * Hides the WebView and shows the activity spinner. The file arrives later through
     * pdfLiveData, which opens it in onPdfSuccessfullyDownloaded.
     */
    private fun downloadPdfReport(sharedUrl: String? = null) {
        try {
            binding.webView.visibility = View.INVISIBLE
            enableLoading(true)
            viewModel.startReportDownload(catalogItem, sharedUrl)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same download path as the PDF, with the xlsx format requested.
     */
    fun downloadXlsxReport() {
        try {
            binding.webView.visibility = View.INVISIBLE
            enableLoading(true)
            viewModel.startReportDownload(catalogItem, null, "xlsx")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the downloaded file in an external viewer. When it returns, onActivityResult closes
     * this screen for PDF-type items.
     */
    private fun onPdfSuccessfullyDownloaded(uri: Uri?) {
        val shareIntent = Intent()
        shareIntent.apply {
            action = Intent.ACTION_VIEW
            setDataAndType(uri, context?.getString(R.string.mime_type_pdf))
        }
        startActivityForResult(shareIntent, ReportDetailActivity.REQUEST_CODE_PDF)
    }

    private fun checkIfAlreadyhavePermission(): Boolean {
        val result = requireActivity().let { ContextCompat.checkSelfPermission(it, Manifest.permission.WRITE_EXTERNAL_STORAGE) }
        return result == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Handles three request codes. A storage grant starts the pending shared-URL download. A
     * location answer resolves the stored geolocation callback, with retain set to false, and then
     * clears it. A storage grant for a clicked .pdf link downloads tmpPdfUrl, but only when that
     * URL is not blank.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when {
            requestCode == ReportDetailActivity.REQUEST_WRITE_PERMISSION -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadPdfReport(tmpSharedUrl)
                tmpSharedUrl = null
            } else {
                reportActivity.showSnackBar("Permission not granted")
            }
            requestCode == ReportDetailActivity.REQUEST_LOCATION_PERMISSION -> {
                val callback = this.locationCallback
                val origin = this.locationOrigin
                if (callback != null && origin != null) {
                    callback.invoke(origin, grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED, false)
                    this.locationCallback = null
                    this.locationOrigin = null
                }
            }
            requestCode == ReportDetailActivity.REQUEST_WRITE_PERMISSION_REPORT -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && tmpPdfUrl.isNotBlank()) {
                    viewModel.startReportDownload(catalogItem, tmpPdfUrl)
                }
            }

        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from the external PDF viewer ends the activity for PDF-type items, since there
        // is nothing else to show. The !! throws for an unknown signature.
        if (requestCode == ReportDetailActivity.REQUEST_CODE_PDF) {
            if (CatalogItemType.get(catalogItem.signature)!!.isPdfReport) {
                activity?.finish()
            }
        }
    }

    private fun enableLoading(enable: Boolean) {
        try {
            // Hides the activity spinner whenever it is not shown. Exceptions are swallowed, so a
            // call after the activity is gone has no effect.
            if (enable && activity != null && activity is ReportDetailActivity) {
                reportActivity.showLoading()
            } else {
                reportActivity.hideLoading()
            }
        } catch (ignored: Exception) {
            //ignored
        }
    }

    /**
     * Does nothing to the metadata unless the result carries itemInfo. A full result merges only
     * pages and fullPageList into the existing object, keeping its current indices and itemInfo.
     * With no existing object, the full result is used. The toolbar is updated even when the
     * result is ignored.
     */
    private fun dashboardTaskComplete(result: DashboardMetaData?, isfull: Boolean = false) {
        ObiLog.i(TAG, "dashboardHandlerTaskComplete - $result")
        if (result?.itemInfo != null) {
            dashboardMetadata =
                when {
                    isfull -> {
                        dashboardMetadata?.apply {
                            pages = result.pages
                            fullPageList = result.fullPageList
                        } ?: result
                    }
                    else -> result
                }
            // The order matters. The menu must be rebuilt, which also computes
            // dashboardCurrentIndex, before updateCurrentCatalogItem picks the title caption from
            // that index.
            setPreloadedMetadata()
            updateDashboardSpinnerItems()
            updateCurrentCatalogItem(dashboardMetadata!!.itemInfo!!)
            actionLinkContext = null
        }
        updateToolbar()
    }

    /**
     * Gives the background loader the current page index and metadata, so it works from the same
     * state as the visible page.
     */
    fun setPreloadedMetadata() {
        dashboardMetadata?.let { metadata ->
            dashboardWebView?.setPreloadedMetadata(metadata.currentPageIndex, metadata)
        }
    }

    companion object {
        /**
         * Length in milliseconds of the loading layer's fade in and fade out.
         */
        private const val ANIMATION_DURATION = 300L

        /**
         * An error message or an empty template list shows a toast and closes the activity. Null
         * metadata, a null template list or a missing default falls back to a plain PDF download
         * without templates. Otherwise the templates fill the page menu and the default template's
         * PDF is requested. For example, templates A, B, C with default B give the title caption -
         * B and B's URL.
         */
        private fun onPublisherMetadataLoaded(fragment: ReportDetailFragment, meta: PublisherMetadataWrapper?) {
            if (meta?.templates.isNullOrEmpty() || meta?.default == null || meta.error != null) {
                if (meta?.error != null) {
                    Toast.makeText(fragment.context, "Error: ${meta.error}", Toast.LENGTH_SHORT).show()
                    fragment.reportActivity.finish()
                } else if (meta?.templates?.isEmpty() == true) {
                    Toast.makeText(fragment.context, R.string.error_opening_report, Toast.LENGTH_SHORT).show()
                    fragment.reportActivity.finish()
                } else {
                    fragment.publisherMetadata = null
                    fragment.handlePdfReport(null)
                }
                return
            } else {
                fragment.publisherMetadata = meta
                fragment.dashboardMenuItems.clear()

                for (item in meta.templates!!) {
                    fragment.dashboardMenuItems.add(SpinnerItem(item))
                }

                fragment.updateToolbar()

                val defaultTemplate = fragment.getDefaultTemplate(meta.templates!!, meta.default!!)
                if (meta.templates!!.size > 1) {
                    fragment.reportActivity.setReportTitle("${fragment.catalogItem.caption} - ${defaultTemplate.label}")
                }
                val pdfUrl = fragment.getTemplateUrl(defaultTemplate)
                // The synopsis menu item depends on whether this template produces xlsx output.
                val xlsx = defaultTemplate.outputFormat?.contains("xlsx") ?: false

                fragment.checkIfShareableWithSynopsis(xlsx)
                fragment.handlePdfReport(pdfUrl)
            }
        }
    }

    /**
     * The latest prompt metadata, replaced on every page load and page update. It stays null until
     * the first callback, and onApply does nothing while it is null.
     */
    private var promptMetaDataList: List<PromptMetaDatum>? = null

    interface PromptMetadatCallback {
        fun onDataReady(prompMetaData: List<PromptMetaDatum>)
    }

    /**
     * Called for the page-load event. Dashboard metadata is observed for the loaded page. When
     * prompts are enabled, prompt metadata is requested alongside it and arrives through
     * ReportDetailPromptCallback. A non-null result is merged, applied and shown in the
     * breadcrumb. Failures are logged frame by frame and otherwise ignored.
     */
    fun executePageLoad(webViewUrl: String, webView: WebView) {
        ObiLog.d(TAG, "executePageLoad")
        viewModel.getDashboardMetadata(
            dashboardMetadata, catalogItem, javascriptHelper, webView
        ).observe(this, {
            val promptsEnabled =  obiPrefs.isPromptsEnabled()
            if (promptsEnabled) {
                viewModel.getPromptsMetadata(
                    javascriptHelper, ReportDetailPromptCallback(this), webView
                )
            }
            if (it != null) {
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
     * First, when no full metadata exists yet, no request is pending and the page has more than
     * one tab, a full list is requested. Then, if full metadata exists, matching captions copy the
     * full lists into dmd, and a mismatch requests fresh full metadata.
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
                    dmd.pages = frmtMetadata.pages
                    dmd.fullPageList = frmtMetadata.fullPageList
                    if (currentPages != null) {
                        // Writes each page's and sub-page's itemInfo, such as favorite state, into
                        // the entry with the same index in the full metadata. This works because
                        // checkSimilarPages has just confirmed that the two lists line up.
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
                askForNewFullMetadata()
            }

        }

    }

    /**
     * True only when both page lists exist, have the same length and have equal captions pair by
     * pair. For example, tabs A, B, C against A, B, C give true, and A, B against A, X give false.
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

    /**
     * Requests full metadata for currentUrl, or for the catalog item's own URL when no page is
     * selected.
     */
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
        // Delayed 400 ms so the RecyclerView lays out the new items before it scrolls to the last
        // one, which is the current page.
        Handler().postDelayed( {
            binding.recyclerBreadcrumb.smoothScrollToPosition(breadcrumbAdapter.itemCount - 1)
        }, 400)
    }

    /**
     * Only stores the list. The drawer reads it later through the prompt methods.
     */
    internal fun onPromptMetadatReceivedOnPageLoad(prompMetaData: List<PromptMetaDatum>) {
        ObiLog.d(TAG, "onPromptMetadatReceivedOnPageLoad:  " + viewModel.currentPromptStatus)
        promptMetaDataList = prompMetaData
    }

    /**
     * True when at least one prompt collection has no auto-apply step, meaning the user must press
     * Apply. For example, steps with autoApply false, false give true, and false, true give false.
     * A null list gives false. A null autoApplyPrompt throws.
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

    private fun isApplyExist(promptSteps: List<PromptStep>): Boolean {
        for (step in promptSteps) {
            if (step.autoApplyPrompt!!) {
                return false
            }
        }
        return true
    }

    /**
     * Rebuilds the page menu from fullPageList, with sub-pages included, then recomputes
     * dashboardCurrentIndex. It then copies the favorite state of the current page or sub-page
     * onto its flattened entry and onto the activity's menu title. Index or null errors are
     * caught, leaving the favorite state unchanged.
     */
    private fun updateDashboardSpinnerItems(isfull:Boolean = false) {
        pagesIndexMap.clear()
        subPagesIndexMap.clear()

        dashboardMenuItems.clear()
        var isSubpageExist = false

        dashboardMetadata?.fullPageList?.forEachIndexed {index, item ->
            if (item.isSubPage) {
                isSubpageExist = true
            }
            pagesIndexMap.put(dashboardMenuItems.size, index)
            dashboardMenuItems.add(SpinnerItem(item))
        }

        ObiLog.i(TAG, "Current Index Prior to update - " + dashboardCurrentIndex);

        determineCurrentDashboardIndex(isSubpageExist)

        try {
            //Set Favorite for current Page/Subpage
            if (isSubpageExist && dashboardCurrentIndex > 0)
                if (dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex].subPages!!.isNotEmpty()) {
                    val favItemInfo = dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex].subPages!![dashboardMetadata!!.currentSubPageIndex].itemInfo
                    if (favItemInfo != null) {
                        val isFavorite = favItemInfo.isFavorite()
                        dashboardMetadata!!.fullPageList!![dashboardCurrentIndex].favorite = isFavorite
                        updateFavoriteMenuItem(isFavorite)
                    }
                } else {
                    val favItemInfo = dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex].itemInfo
                    if (favItemInfo != null) {
                        val isFavorite = favItemInfo.isFavorite()
                        dashboardMetadata!!.fullPageList!![dashboardCurrentIndex].favorite = isFavorite
                        updateFavoriteMenuItem(isFavorite)
                    }
                }
            else {
                val favItemInfo = dashboardMetadata!!.pages!![dashboardMetadata!!.currentPageIndex].itemInfo
                if (favItemInfo != null) {
                    val isFavorite = favItemInfo.isFavorite()
                    dashboardMetadata!!.fullPageList!![if (dashboardCurrentIndex > -1) dashboardCurrentIndex else 0].favorite = isFavorite
                    updateFavoriteMenuItem(isFavorite)
                }
            }

        } catch (e:Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Example: pages P0 with two sub-pages, P1 with none, P2 with one. The menu is P0, P0a, P0b,
     * P1, P2, P2a. For page 2, sub-page 0, earlier pages add (2+1)+(0+1) = 4, the sub-page adds
     * 0+1, and the result is 5. For page 1, the result is 3.
     */
    private fun determineCurrentDashboardIndex(hasSubPages: Boolean) {
        // Index of the current page in the flattened page menu, where sub pages follow their parent
        if (dashboardMenuItems.size > 1) {
            var newIndex = 0
            var flatPageIndex = 0
            var flatSubPageIndex = 0
            val pages = dashboardMetadata?.pages
            if (pages != null && dashboardMetadata!!.currentPageIndex <= pages.size) {
                val currentPage = pages[dashboardMetadata!!.currentPageIndex]
                if (!currentPage.subPages.isNullOrEmpty()) {
                    val parentPages = dashboardMetadata?.pages?.filter { !it.isSubPage }
                    if (parentPages != null) {
                        // Each earlier parent page takes one slot for itself plus one per
                        // sub-page. The +1 on the sub-page index skips the parent's own slot.
                        for ((index, page) in parentPages.withIndex()) {
                            if (index < dashboardMetadata!!.currentPageIndex) {
                                flatPageIndex += (page.subPages?.size ?: 0) + 1
                            }
                        }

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
                // Assigned only when page data exists. Otherwise the previous index is kept.
                dashboardCurrentIndex = newIndex
            }
        } else {
            dashboardCurrentIndex = -1
        }
    }

    /**
     * When the metadata names the same path, ignoring case, only the title is refreshed. A
     * different path replaces catalogItem, records the first dashboard reached from a dashboard
     * folder, attaches any pending action link and updates currentPath. Title errors are
     * swallowed.
     */
    private fun updateCurrentCatalogItem(item: CatalogItem) {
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
                if (item.signature.equals(
                        CATALOG_ITEM.TYPE_DASHBOARD,
                        true
                    ) == true && entryPointCaptureCatalogPath == null
                ) {
                    entryPointCaptureCatalogPath = item.path
                }
            }
            catalogItem = item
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

    /**
     * The page spinner button shows when a dashboard page is selected, or when a publisher report
     * has more than one template. Tapping the title then opens the pages menu. Otherwise the tap
     * listener is removed.
     */
    private fun updateToolbar() {
        reportActivity.binding.let {
            val isShowToolbarButton = (dashboardMetadata?.pages?.isNotEmpty() == true
                    && dashboardCurrentIndex != -1)
                    || (publisherMetadata?.templates?.size ?: 0) > 1
            it.buttonSpinner.visibility =
                if (isShowToolbarButton) View.VISIBLE else View.GONE
            if (isShowToolbarButton) {
                reportActivity.getToolbarTextView().setOnClickListener {
                    reportActivity.openPagesMenu()
                }
            } else {
                reportActivity.getToolbarTextView().setOnClickListener(null)
            }
        }
    }

    /**
     * Collects every non-hierarchy prompt from all collections with stateAction FINISH and sends
     * them to the page. Unlike handleFinishConstraints, the status stays FINISH afterwards.
     */
    private fun sendFinishPrompts() {
        val promptSetData = PromptSetData()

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
        viewModel.currentPrompt = null
    }

    // check prompts and user's select
    fun isAllRequiredFieldHasValues(): Boolean {
        // Returns false at the first required prompt with no value. A null or empty metadata list
        // gives true.
        promptMetaDataList?.forEach {
            it.promptSteps.forEach {
                it.prompts.forEach {
                    if (it.isRequired() && !it.hasValue()) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Called after the page updates. It refreshes prompt metadata. If a constrain round is active
     * and no Apply button is needed, it sends the final values once all required fields are
     * filled, or shows a toast otherwise. The data goes to the activity only while the fragment is
     * attached.
     */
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
                    if (viewModel.currentPromptStatus == PROMPT_STATUS.PROMPT_CONSTRAIN && !isApplyExist()) {
                        if (isAllRequiredFieldHasValues()) {
                            sendFinishPrompts()
                        } else {
                            Toast.makeText(context, getString(R.string.required_fields), Toast.LENGTH_SHORT).show()
                        }

                    }
                    if (isAdded)
                    reportActivity.onPromptDataReceived(prompMetaData)

                }
            }, webView)
        }
    }

    /**
     * Handles an action link launched in the page. With an expired session, it validates the
     * session, refreshes cookies and then retries, observing with the activity as owner. A failed
     * validation does nothing.
     */
    fun executePageLaunch(webViewUrl: String, webView: WebView) {
        ObiLog.d(TAG, "executePageLaunch")
        ObiLog.i(TAG, "pageLaunchUrl - $webViewUrl")
        if (viewModel.isSessionValid()) {
            viewModel.handleActionLink(webViewUrl, webView, javascriptHelper)
                .observe(this) { response -> handleActionLinkTaskComplete(response) }
        } else {
            if (isAdded) {
                reportActivity.validateSession(object : GenericCallback {
                    override fun onSuccess() {
                        refreshCookies()
                        viewModel.handleActionLink(webViewUrl, webView, javascriptHelper)
                            .observe(activity as ReportDetailActivity) { response ->
                                handleActionLinkTaskComplete(response)
                            }

                    }

                    override fun onFailure() {

                    }

                })
            }

        }
    }

    /**
     * Rebuilds the share intent from the link URL with every Go removed and done appended. POST
     * links are pushed with their body and posted with the scid added. GET links get the query
     * appended with an ampersand and are loaded with headers. Exceptions are swallowed.
     */
    private fun handleActionLinkTaskComplete(response: ActionLinkContext?) {
        try {
            actionLinkContext = response
            if (response?.url != null) {
                rebuildShareIntentForActionLinks(response.url!!.replace("Go", "") + response.done)
                if (response.httpMethod.equals(REQUEST.POST, true)) {
                    response.url?.let {
                        viewModel.storeUrlHistory(
                            it, post = actionLinkContext?.queryString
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
                        if (response.queryString!!.length != 0) {
                            val newQueryString = getFullQueryString(response.queryString!!)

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
            e.printStackTrace()
        }
    }

    // Appends the session's scid to the action link query string when one is set.
    private fun getFullQueryString(queryString: String): String {
        var newQueryString: String
        // Without an scid, the query string is returned unchanged.
        if (requestRepository.getScid() != null) {
            newQueryString = actionLinkContext?.queryString +
                "&scid=" + requestRepository.getScid()
        } else {
            newQueryString = queryString
        }
        return newQueryString
    }

    /**
     * Only acts while a prompt is current. The values are delivered to the callback saved by
     * getMoreValues.
     */
    fun executePromptValuesReady(webViewUrl: String, webView: WebView) {
        ObiLog.d(TAG, "executePromptValuesReady $webViewUrl")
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
        // Uses the current page's synthesized item when a dashboard page is selected, so the
        // favorite applies to that page rather than to the whole dashboard.
        viewModel.updateFavoriteStatus(getCurrentCatalogItem())
    }

    /**
     * Captures the visible WebView or PDF. The view model turns it into a shareable URI, which is
     * offered through a JPEG ACTION_SEND chooser. A failed capture does nothing.
     */
    fun shareReportImage() {
        val bitmap = Utils.getBitmapFromView(contentView)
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
        // Clearing the metadata makes the next metadata result replace it rather than merge into
        // it. The reload counts as a refresh, so no history entry is added.
        dashboardMetadata = null
        desktopLayout = !desktopLayout
        loadReport(desktopLayout, true)
        reportActivity.updateDesktopMenu(desktopLayout)
    }

    fun doRefresh() {

        // Reloads the WebView's current URL with the headers. A missing URL loads an empty string.
        binding.webView.loadUrl(binding.webView.url ?: "", headerMap)
    }

    /**
     * With no page selected, the item itself is returned. Otherwise a new item is built with the
     * page's path, caption and favorite flag as 1 or 0. The !! fails if metadata or mReportUrl is
     * missing.
     */
    private fun getCurrentCatalogItem(): CatalogItem {
        if (dashboardCurrentIndex == -1) {
            return catalogItem
        } else {
            val item = CatalogItem()
            item.path = dashboardMetadata!!.getPath(catalogItem.mReportUrl!!, dashboardCurrentIndex)
            item.caption = dashboardMetadata!!.fullPageList!![dashboardCurrentIndex].caption
            item.favorite =
                if (dashboardMetadata!!.getReportFavorite(dashboardCurrentIndex)) 1 else 0
            return item
        }
    }

    /**
     * Writes the new favorite value to the current sub-page, or to the page, and to its flattened
     * entry. It then gives the updated metadata to the background loader. Null errors are silently
     * ignored.
     */
    fun updateFavoriteLocalStatus(newFavoriteValue: Boolean) {
        if (dashboardCurrentIndex == -1) {
            catalogItem.favorite = if (newFavoriteValue) 1 else 0
        } else {
            try {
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

                dashboardMetadata!!.fullPageList!![dashboardCurrentIndex].favorite =
                    newFavoriteValue
                setPreloadedMetadata()
            } catch (e: KotlinNullPointerException) {
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun initUpdateFavoriteMenuItem() {
        reportActivity.favoriteItem.title = getString(
            if (catalogItem.isFavorite() || isCurrentDashboardPageFavorite()) R.string.action_favoirte_remove else R.string.action_favorite_add
        )
    }

    fun updateFavoriteMenuItem(isFavorite: Boolean) {
        reportActivity.favoriteItem.title = getString(
            if (isFavorite) R.string.action_favoirte_remove else R.string.action_favorite_add
        )
    }

    private fun isCurrentDashboardPageFavorite(): Boolean {
        // Guards against missing metadata, no selection and an index beyond the list before
        // reading the flag.
        if (dashboardMetadata?.fullPageList == null || dashboardMetadata!!.fullPageList!!.isEmpty() || dashboardCurrentIndex == -1 || dashboardMetadata!!.fullPageList!!.size <= dashboardCurrentIndex) {
            return false
        }

        return dashboardMetadata!!.fullPageList!![dashboardCurrentIndex].favorite
    }

    fun refreshCookies() {
        synCookies()
        // Flushes cookies, then lets the WebView adjust them for its current URL.
        binding.webView.tweakCookies(binding.webView.url)
    }

    /**
     * A menu pick with an expired session first validates it and refreshes cookies. A failed
     * validation drops the pick.
     */
    fun onPageMenuItemSelected(tmpPosition: Int) {
        if (!viewModel.isSessionValid()) {
            if (isAdded){
                reportActivity.validateSession(object : GenericCallback{
                    override fun onSuccess() {
                        refreshCookies()
                        openPageMenuItem(tmpPosition)
                    }

                    override fun onFailure() {
                        // Do nothing
                    }

                })
            }
        } else {
            openPageMenuItem(tmpPosition)
        }
    }

    /**
     * Template entries belong to publisher reports. They retitle the screen and download that
     * template's PDF. Other entries open a dashboard page through pagesIndexMap, defaulting to 0.
     * The result is always true, and an out-of-range position throws.
     */
    fun openPageMenuItem(tmpPosition: Int) : Boolean {

        if (initializing) {
          initializing = false
        }
        val selectedMenuItem = dashboardMenuItems[tmpPosition]
        if (selectedMenuItem.isTemplate && selectedMenuItem.name != null) {
            reportActivity.setReportTitle("${catalogItem.caption} - ${selectedMenuItem.name}")
            checkIfShareableWithSynopsis(selectedMenuItem.imagePath?.contains("xlsx") ?: false)
            handlePdfReport(getTemplateUrl(selectedMenuItem.name!!))
            return true
        }

        openReportPage(pagesIndexMap[tmpPosition] ?: 0)
        return true
    }

    private fun onFabMenuItemSelected(itemIndex: Int) {
        val tmpPos = subPagesIndexMap[itemIndex] ?: 0
        openReportPage(tmpPos)
    }

    /**
     * Position -1 is treated as the first page. The page's own customizations come first, followed
     * by the shared ones.
     */
    fun getPromptCustomization(position: Int): List<DashboardMetaData.PromptCustomization> {
        val prompts: MutableList<DashboardMetaData.PromptCustomization> = ArrayList()
        if (dashboardMetadata?.fullPageList != null && !dashboardMetadata!!.fullPageList!!.isEmpty()) {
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

    /**
     * The !! throws when no dashboard metadata is loaded.
     */
    fun getPageId(position: Int): String? {
        if (dashboardMetadata!!.fullPageList != null && !dashboardMetadata!!.fullPageList!!.isEmpty()) {
            val page: DashboardMetaData.AbstractPageType = dashboardMetadata!!.fullPageList!![position]
            return page.id
        }
        return null
    }

    /**
     * With a page selected, the customization is applied to that page's URL and id. Otherwise it
     * is applied to the WebView's URL and the first page's id. Clearing dashboardMetadata makes
     * the next load's metadata replace the cached copy. Exceptions leave the current page as it
     * is.
     */
    fun onCustomPrompSelected(customPrompt: DashboardMetaData.PromptCustomization) {
        try {
            var tmpDashboardCurrentIndex = dashboardCurrentIndex
            val customPromptsUrl: String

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
            viewModel.customPromptApplied = true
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

    /**
     * Returns false without doing anything when the chosen page is already shown and no menu page
     * URL is set. Otherwise the page is switched by a JavaScript command inside the loaded
     * dashboard, not by loading a new URL.
     */
    private fun openReportPage(position: Int): Boolean {
        ObiLog.d(TAG, "openReportPage")

        val path =
            dashboardMetadata!!.getPath(catalogItem.mReportUrl!!, position, catalogItem)
        if (path.equals(catalogItem.path, ignoreCase = true) && currentUrl == null) return false
        reportActivity.disablePrompts()
        reportActivity.showLoading()
        currentUrl = dashboardMetadata!!.getReportUrl(catalogItem.mReportUrl!!, position)
        currentPath = path
        dashboardCurrentIndex = position

        // The history restarts at the chosen page, so the back FAB and breadcrumb do not go back
        // across page switches.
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
        val jsCommand = buildJsCommand(position)
        javascriptHelper.invokeJsFunction(jsCommand, binding.webView)
        return true
    }

    /**
     * Fills the page-change template with the page's raw name and the inverse of desktopLayout.
     * For example, desktopLayout false inserts DESKTOP_TRUE. A rawName that is not a String throws
     * ClassCastException.
     */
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

    fun canGoBack(): Boolean {
        return viewModel.urlStack.size() > 1
    }

    /**
     * Pops the current page and the one below it, then pushes the lower one back so it is on top
     * again and reloads it. For example, stack A, B, C becomes A, B and B loads. POST pages are
     * re-posted with a UTF-8 body.
     */
    fun goBack() {
        if (canGoBack()) {
            viewModel.urlStack.pop()
            val page = viewModel.urlStack.pop()
            val url = page.url
            if (page.isPost) {
                if (url != null) {
                    viewModel.urlStack.push(url, page.post)
                }
                updateBreadcrumb()
                val postDate: ByteArray? = page.post?.toByteArray(Charsets.UTF_8)
                if (postDate != null) {
                    binding.webView.postUrl(url ?: "", postDate)
                }

            } else {
                if (url != null) {
                    viewModel.urlStack.push(url)
                }
                updateBreadcrumb()
                binding.webView.loadUrl(url ?: "", headerMap)
            }
        }
    }

    fun refreshReport() {
        reportActivity.showLoading()
        binding.webView.stopLoading()
        val catalogItemType = CatalogItemType.get(catalogItem.signature)

        // Reports and dashboards refresh in place through the MOBILE_REFRESH script, with prompts
        // disabled until new metadata arrives. Every other type reloads the top history entry.
        when (catalogItemType) {
            CatalogItemType.CatalogItemEnum.REPORT, CatalogItemType.CatalogItemEnum.DASHBOARD, CatalogItemType.CatalogItemEnum.DASHBOARD_FOLDER -> {
                reportActivity.disablePrompts()
                var js: String = ObiJsCommandConstants.MOBILE_REFRESH
                js = js.replace(ObiJsCommandConstants.RAW_VALUE, "6")
                javascriptHelper.invokeJsFunction(js, binding.webView)
            }
            else -> retry()
        }
    }

    /**
     * Reloads the top of the stack, re-posting the body for POST entries. An empty stack reloads
     * the WebView's current URL.
     */
    private fun retry() {
        if (viewModel.urlStack.size() > 0) {
            val page = viewModel.urlStack.urlStack.get(viewModel.urlStack.size() - 1)
            if (page.isPost) {
                binding.webView.postUrl(page.url ?: "", page.post?.toByteArray() ?: ByteArray(0))
            } else {
                binding.webView.loadUrl(page.url ?: "", headerMap)
            }
        } else {
            doRefresh()
        }
    }

    fun showLoading(duration: Long = ANIMATION_DURATION) {
        // Starts only when the layer is fully transparent, so repeated calls while it is showing
        // do not restart the fade. hideLoading sets alpha back to 0 at the end, which lets it
        // start again.
        if (binding.layoutLoading.alpha == 0f) {
            binding.layoutLoading.alpha = 0f
            binding.layoutLoading.visibility = View.VISIBLE
            val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                this.duration = duration
                addUpdateListener { animation ->
                    binding.layoutLoading.alpha = animation.animatedValue as Float
                }
            }
            fadeInAnimator.start()
        }
    }

    /**
     * Fades from 1 whatever the current alpha is, then sets the layer to GONE with alpha 0. An
     * optional second view then fades in over ANIMATION_DURATION.
     */
    fun hideLoading(duration: Long = ANIMATION_DURATION, secondView: View? = null) {
        val fadeOutAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            this.duration = duration
            addUpdateListener { animation ->
                binding.layoutLoading.alpha = animation.animatedValue as Float
            }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    binding.layoutLoading.visibility = View.GONE
                    binding.layoutLoading.alpha = 0f

                    secondView?.let { view ->
                        view.visibility = View.VISIBLE
                        val fadeInAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                            this.duration = ANIMATION_DURATION
                            addUpdateListener { anim ->
                                view.alpha = anim.animatedValue as Float
                            }
                            addListener(ReportDetailAnimationEndListener(this@ReportDetailFragment))
                        }
                        fadeInAnimator.start()
                    }
                }
            })
        }
        fadeOutAnimator.start()
    }

    /**
     * Goes back one history entry if possible. Otherwise it saves a thumbnail and then leaves, so
     * the catalog list shows the last view.
     */
    private fun doBackWebView() {
        if (canGoBack()) {
            goBack()
            updateFabStackVisibility()
        } else {
            buildItemScreenshot()
            activity?.onBackPressed()
        }
    }

    /**
     * Needs prompt metadata. Without it, Apply does nothing.
     */
    fun onApply() {
        if (promptMetaDataList == null) return
        handleFinishConstraints()
    }

    /**
     * Sends every non-hierarchy prompt with stateAction FINISH, then marks the status INVALID. The
     * status must be set before building the values, because getPromptSelectedValues copies it
     * into each entry.
     */
    fun handleFinishConstraints() {
        viewModel.currentPromptStatus = PROMPT_STATUS.PROMPT_FINISH
        val promptSetData = com.oracle.obi.models.PromptSetData()
        for (promptMetaDatum in promptMetaDataList!!) {
            for (promptStep in promptMetaDatum.promptSteps) {
                for (prompt in promptStep.prompts) {
                    if (!prompt.dataType!!.isHierarchy!!) {
                        promptSetData.promptSelectedValues
                            .add(getPromptSelectedValues(prompt, promptMetaDatum))
                    }
                }
            }
        }
        setPromptSetValue(promptSetData)
        viewModel.currentPromptStatus = PROMPT_STATUS.PROMPT_INVALID
        viewModel.currentPrompt = null
    }

    /**
     * A constrain change sends the values of its own collection with status CONSTRAIN. A final
     * change sends them directly only when no Apply button is needed and all required fields are
     * filled. Otherwise it shows a toast.
     */
    fun onFilterValueChangedPerPrompt(
        prompt: Prompt,
        promptMetaDatum: PromptMetaDatum,
        isConstrain: Boolean
    ) {
        viewModel.currentPrompt = prompt
        ObiLog.d(TAG, "onFilterValueChangedPerPrompt isConstrain $isConstrain")
        if (isConstrain) {
            viewModel.currentPromptStatus = PROMPT_STATUS.PROMPT_CONSTRAIN
            handleConstrainsPrompts(prompt, promptMetaDatum)
        } else {
            viewModel.currentPromptStatus = PROMPT_STATUS.PROMPT_FINISH
            if (!isApplyExist() && isAllRequiredFieldHasValues()) {
                handleFinishConstraints(prompt, promptMetaDatum)
            } else {
                Toast.makeText(
                    context,
                    getString(R.string.required_fields),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Sends only the given collection's non-hierarchy prompts with status FINISH, and clears the
     * current prompt.
     */
    fun handleFinishConstraints(prompt: Prompt, promptMetaDatum: PromptMetaDatum) {
        ObiLog.d(TAG, "handleFinishConstraints")
        val promptSetData = com.oracle.obi.models.PromptSetData()
        for (promptStep in promptMetaDatum.promptSteps) {
            for (p in promptStep.prompts) {
                if (!p.dataType!!.isHierarchy!!) {
                    promptSetData.promptSelectedValues
                        .add(getPromptSelectedValues(p, promptMetaDatum))
                }
            }
        }
        setPromptSetValue(promptSetData)
        viewModel.currentPromptStatus = PROMPT_STATUS.PROMPT_FINISH
        viewModel.currentPrompt = null
    }

    /**
     * Sends the collection's values with the CONSTRAIN status that the caller set, and keeps the
     * current prompt.
     */
    fun handleConstrainsPrompts(prompt: Prompt, promptMetaDatum: PromptMetaDatum) {
        ObiLog.d(TAG, "send Constrain prompts")
        val promptSetData = com.oracle.obi.models.PromptSetData()
        for (promptStep in promptMetaDatum.promptSteps) {
            for (p in promptStep.prompts) {
                if (!p.dataType!!.isHierarchy!!) {
                    promptSetData.promptSelectedValues
                        .add(getPromptSelectedValues(p, promptMetaDatum))
                }
            }
        }
        setPromptSetValue(promptSetData)
    }

    /**
     * Converts each current value, adding its caption when the prompt needs one. Entries with a
     * missing field throw at the !! and are silently dropped. A null currentValues throws before
     * the loop.
     */
    private fun getPromptSetValues(prompt: Prompt): List<PromptSetValue?> {
        val result: MutableList<PromptSetValue?> = ArrayList()
        val isCaptionNeeded = prompt.isCaptionNeeded
        for (value in prompt.currentValues!!.values) {
            try {
                val setValue: PromptSetValue
                if (isCaptionNeeded) {
                    setValue = PromptSetValueWithCaption.getPromptSetValueWithCaption(
                        value.caption!!, value.codeValue!!, value.eType!!
                    )
                } else {
                    setValue = PromptSetValue.getPromptSetValue(value.codeValue!!, value.eType!!)
                }
                result.add(setValue)
            } catch (e: Exception) {
            }
        }
        return result
    }

    // A "prompted" operator is replaced by the chosen one unless the current operator is "none" or "prompted"
    fun getOperator(prompt: Prompt): String {
        // Example: operator prompted with current operator between gives between, but a set
        // promptOperator such as in wins over it. An operator other than prompted, such as equal,
        // is returned unchanged.
        return if (prompt.operator != "prompted"
            || prompt.currentValues == null
            || prompt.currentValues!!.currentOperator == "none"
            || prompt.currentValues!!.currentOperator == "prompted"
        ) {
            prompt.operator!!
        } else if (prompt.promptOperator != null) {
            prompt.promptOperator!!
        } else prompt.currentValues!!.currentOperator!!
    }

    /**
     * Values the user picked explicitly win, and the value range is copied only with them.
     * Otherwise the values come from currentValues, with nulls removed. A missing page or prompt
     * id becomes 0.
     */
    fun getPromptSelectedValues(
        prompt: Prompt,
        promptMetaDatum: PromptMetaDatum
    ): PromptSelectedValues {
        val promptSelectedValues = PromptSelectedValues()
        promptSelectedValues.promptCollectionID = promptMetaDatum.collectionID
        promptSelectedValues.page = promptMetaDatum.currentPage ?: 0
        promptSelectedValues.promptID = prompt.promptID ?: 0
        promptSelectedValues.operator = getOperator(prompt)
        promptSelectedValues.stateAction = viewModel.currentPromptStatus
        promptSelectedValues.bUseCode = prompt.getUsedCodeVal(prompt)

        if (prompt.selectedValues != null) {
            for (value in prompt.selectedValues!!) {
                promptSelectedValues.promptValues.add(value)
            }
            if (prompt.promptValueRange != null) {
                promptSelectedValues.promptValueRange = prompt.promptValueRange
            }
        } else {
            promptSelectedValues.promptValues = getPromptSetValues(prompt).filterNotNull().toMutableList()
        }
        return promptSelectedValues
    }

    /*
     * Stores the prompt filter values and passes them to the web view
     */
    fun setPromptSetValue(promptSetData: PromptSetData) {
        ObiLog.d(TAG, "setPromptSetValue")
        // The view model keeps a copy of the data before it is pushed into the page's JavaScript.
        viewModel.promptSetData = promptSetData
        viewModel.setPromptData(javascriptHelper, promptSetData, binding.webView)
    }

    fun updateFavoiriteStatus(
        catalogItem: CatalogItem?,
        mReportUrl: String?,
        favorite: Boolean
    ) {
        // Does nothing unless dashboard metadata, the item and its report URL are all present.
        if (dashboardMetadata != null && catalogItem != null && mReportUrl != null) {
            dashboardMetadata!!.updateDashbaordPageFavorite(catalogItem, mReportUrl, favorite)
        }
    }

    override fun onStopped() {}

    /**
     * Search and open both go through getMoreValues. Only a search passes a PromptSearch.
     */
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
    /** Restores the drawer to the prompt state saved at the page's load; Apply then sends it to the page. */
    fun onPromptReset() {
        if (!::originalPromptStateJson.isInitialized) return
        // Parses a new list from the saved JSON, so edits to the drawer never change the stored
        // original.
        promptMetaDataList = CatalogItemParser.Builder().create().parsePromptMetaData(originalPromptStateJson)
        reportActivity.setPromptsOnFilter(promptMetaDataList)
    }

    /**
     * Records the prompt and callback first, so the later values-ready event knows where to
     * deliver. A prompt without parentObject throws.
     */
    private fun getMoreValues(
        prompt: Prompt,
        promptSeach: PromptSearch?,
        callback: FilterAdapter.ValuesCallback
    ) {
        viewModel.currentPrompt = prompt
        valuesCallback = callback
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

    object REPORT_CONSTANTS {
        /**
         * Percentage given to setInitialScale.
         */
        val INITIAL_SCALE = 10
        val TOKEN_PDF = ".pdf"
        val TOKEN_XLSX = ".xlsx"
        val TOKEN_OBIPS = "obips"
        val X_OBIPS_AJAX = "X-OBIPS-AJAX"
        val X_OBIPS_AJAX_VALUE = "1"
        val COOKIE_KEY = "Cookie"
        /**
         * Values for the optimized URL parameter. Desktop layout sends DESKTOP_FALSE and mobile
         * layout sends DESKTOP_TRUE.
         */
        val DESKTOP_FALSE = "false"
        val DESKTOP_TRUE = "true"
    }

    /**
     * Checked in order. obips-scheme URLs are dispatched as events and always consumed, even when
     * no handler matches. .pdf links are downloaded. URLs on a host other than the configured
     * server's, compared ignoring case, open externally. Anything else, and any exception, returns
     * false so the WebView loads it.
     */
    private fun overrideUrlLoadingReport(url: String, view: WebView): Boolean {
        try {
            ObiLog.d(TAG, "shouldOverrideUrl - " + url)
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
                    tmpPdfUrl = url
                    requestPermissions(
                        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        ReportDetailActivity.REQUEST_WRITE_PERMISSION_REPORT
                    )
                }
                return true
            } else if (!Uri.parse(url).host.equals(Uri.parse(UrlBuilder.buildBaseUrl(serverManager.defaultConfig!!)).host, true)) {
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

    /**
     * Shows the retry layout and marks the page as failed, so no thumbnail is taken from it.
     */
    private fun onErrorReportLoad() {
        binding.layoutError.visibility =View.VISIBLE
        isReportPageError = true
    }

    /**
     * Stores the full metadata, closes any open pages menu and clears the pending flag. The full
     * page list is merged only when its captions still match the current metadata. A stale result
     * for another dashboard is kept but not applied.
     */
    override fun onResult(fullMetadata: DashboardMetaData?) {
        if (fullMetadata != null) {
            try {
                val gson: Gson = Gson()
                val metadata = gson.toJson(fullMetadata)
                ObiLog.d("The Infinity Gauntlet", "Metadata: \n" + metadata)
                fullDashboardMetaData = fullMetadata
                if (reportActivity != null && reportActivity.pagesMenu != null) {
                    reportActivity.pagesMenu?.dismiss()
                }
                alreadyAskingForFullMetadata = false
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

    /**
     * A tap with an expired session validates it first. A failed validation drops the tap.
     */
    override fun onBreadcrumbItemClick(pair: WebPage, position: Int) {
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

    /**
     * Tells the view model about the jump, then pushes the chosen entry again and loads it. POST
     * entries are re-posted with their body, and GET entries are loaded with the headers.
     */
    private fun goToBreadcrumbPosition(pair: WebPage, position: Int) {
        val webPage = viewModel.urlStack.urlStack[position]
        if (webPage != null) {
            viewModel.onNavigationMenuClicked(webPage.url, webPage.post)
            if (webPage.isPost) {
                webPage.url ?.let { viewModel.urlStack.push(it, webPage.post) }
                updateBreadcrumb()
                webPage.post ?.let {
                    it.toByteArray()?.let { it1 ->
                        binding.webView.postUrl(webPage.url ?:"",
                            it1
                        )
                    }
                }
            } else {
                webPage.url ?.let { viewModel.urlStack.push(it) }
                updateBreadcrumb()
                binding.webView.loadUrl(webPage.url ?: "", headerMap)
            }
        }
    }

    /**
     * Stops both WebView loads so no callbacks reach this fragment after it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        ObiLog.v(TAG, "ReportDetailFragment::onDestroy()")
        try {
            binding.webView.stopLoading()
            dashboardWebView?.stop()
        } catch (e: Exception) {
            e.printStackTrace()
            ObiLog.e(TAG, "ReportDetailFragment: error " + e.message)
        }
    }

    /**
     * A file counts as valid when PdfRenderer can open it. Any exception, including a missing
     * descriptor, gives false.
     */
    @Throws(IOException::class)
    fun validatePdf(path: String): Boolean {
        var isValid = false
        var pfd: ParcelFileDescriptor? = null
        try {
            ObiLog.v("Publisher", "Validating file: " + path + " at " + catalogItem.path)
            pfd = getSeekableFileDescriptor(path)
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
        return if (file.exists()) {
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        } else {
            // Not a plain file path: resolve it through the content resolver
            val cr = requireContext().contentResolver
            cr.openFileDescriptor(Uri.parse(URI.create("file://$path").toString()), "rw")
        }
    }

    /**
     * A valid file is shown in the pager and the breadcrumb is hidden. Marking the page as loaded
     * without error lets screenshots capture the PDF. Publisher reports with templates keep their
     * template title. An invalid file shows a toast and closes the activity.
     */
    fun showPdf(path: String, caption: String) {
        try {
            if (validatePdf(path)) {
                binding.pdfViewer.adapter = PDFPagerAdapter(activity, path)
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
        val uri = FileProvider.getUriForFile(
            requireContext(),
            "com.oracle.obi.files", file
        )
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
        }
        startActivity(intent)
        activity?.finish()

    }

    fun fullScreenChanged(checked: Boolean?) {
        // A null argument throws at the !!.
        if (checked!!) {
            initImmersiveMode()
        } else {
            disableImmersiveMode()
        }
    }

    /**
     * Clears the custom prompt flag and points sharing back at the page URL. The metadata cache is
     * dropped so the page's next metadata replaces it. The script then removes the customization
     * in the page. The !! throws if no metadata is loaded.
     */
    fun onRemoveCustomPromptClicked() {
        viewModel.customPromptApplied = false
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

    /**
     * Shows the synopsis menu item only for xlsx output, and only when the companion package's
     * version starts with 2.1 or 3. For example, 3.0.1 shows it, 2.0 hides it, and an uninstalled
     * package gives 0.0, which hides it.
     */
    private fun checkIfShareableWithSynopsis(hasExcelFile: Boolean) {
        val synopsisVersion = getSynopsisVersion()
        val visible =
            synopsisVersion.startsWith("2.1") || synopsisVersion.startsWith("3")

        reportActivity.synopsisItem.isVisible = hasExcelFile && visible
    }

    /**
     * Returns the companion package's versionName, or 0.0 when the package is not installed.
     */
    private fun getSynopsisVersion(): String {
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
