package com.oracle.obi.ui.detail

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.clans.fab.FloatingActionButton
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.adapters.NavBreadcrumbAdapter
import com.oracle.obi.common.utils.ui.SwipeGestureRecognizer
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.CatalogItemType
import com.oracle.obi.net.JavascriptHelper
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.utils.IconManager
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.Utils
import com.oracle.obi.viewmodels.detail.ReportDetailViewModel

open class ReportDetailFragment : Fragment(), DashboardWebView.FullDashboardCallback,
    NavBreadcrumbAdapter.BreadcrumbItemClickListener {

    private val TAG = ReportDetailFragment::class.java.simpleName

    lateinit var viewModel: ReportDetailViewModel

    private lateinit var reportActivity: ReportDetailActivity
    private lateinit var javascriptHelper: JavascriptHelper
    private lateinit var catalogItem: CatalogItem
    private lateinit var toolbar: Toolbar

    private var desktopLayout = false
    private var isFirstLoad = false
    private var isInImmersiveMode = false
    private var immerseModeEnabled = false
    private var originalUiOptions: Int = 0
    private var gestureDetector: GestureDetector? = null
    private var subPagesIndexMap = HashMap<Int, Int>()
    private lateinit var breadcrumbAdapter: NavBreadcrumbAdapter

    private val webViewClient = ReportWebViewClient(this)
    private val webChromeClient = ReportWebChromeClient(this)
    /**
     * Index 1 records whether fabPages was showing when picture-in-picture began, so onPipExit can
     * restore it.
     */
    private var previousStatus: Array<Boolean> = arrayOf(false, false)

    private fun setListeners() {
        binding.buttonRetry.setOnClickListener { retry() }
    }

    fun synCookies() {
        // Flushing writes the in-memory cookies to persistent storage.
        CookieManager.getInstance().flush()
    }

    private fun initLoadingView() {
        // With no signature the default image stays. The !! throws if the signature maps to no
        // known type.
        if (catalogItem.signature != null) {
            binding.imageReport.setImageResource(
                IconManager.getIconIdByTag(
                    CatalogItemType.get(catalogItem.signature)!!.iconTypeTag
                )
            )
        }
    }

    private fun initWebView() {
        // VA and VA_FOLDER items hide the breadcrumb and never use the desktop layout. Other items
        // use it unless the app is mobile-optimized.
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

        binding.webView.setRequestRepository(requestRepository)
        binding.webView.setServerManager(serverManager)
        binding.textCaption.text = catalogItem.caption ?: getString(R.string.report_detail_title)

        setWebViewSettings()
        binding.webView.setInitialScale(REPORT_CONSTANTS.INITIAL_SCALE)
        setWebClients()

        javascriptHelper = JavascriptHelper(activity)
        // The interface is registered before loadReport so that the report's scripts can reach it
        // on the first page load.
        binding.webView.addJavascriptInterface(
            javascriptHelper,
            javascriptHelper.interfaceName
        )
        binding.webView.setDownloadListener { url, _, _, _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        }

        checkImmersiveMode()
        loadReport(desktopLayout)
    }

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
        gestureDetector = GestureDetector(activity, object : SwipeGestureRecognizer() {
            var mDistanceTravelledY: Float = 0F
            var mMaxDistanceY: Float = 0F

            override fun showsSystemUI() {
                showSystemUI()
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent) {
                // The scrollable height is the content height times the vertical scale, for
                // example 2000 * 1.5 = 3000.
                mMaxDistanceY = binding.webView.contentHeight * binding.webView.scaleY
                // e1.y - e2.y is positive when the finger moves up. The running total is clamped
                // at 0, so scrolling above the top never goes negative.
                val distance = e1.y - e2.y
                mDistanceTravelledY += distance
                mDistanceTravelledY = mDistanceTravelledY.coerceAtLeast(0F)
            }

            // A tap hides the bars only while the action bar is showing. Otherwise it returns
            // false and the tap is not consumed. The !! throws if the activity has no support
            // action bar.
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
        binding.webView.setOnTouchListener { _, motionEvent ->
            gestureDetector?.onTouchEvent(motionEvent)
            // Returning false lets the WebView still handle every touch; the detector only
            // observes.
            false
        }
        // A cleared FULLSCREEN flag means the bars came back, for example through an edge swipe,
        // so the toolbar is restored. Otherwise the toolbar is hidden.
        activity?.window?.decorView?.setOnSystemUiVisibilityChangeListener { visibility ->
            when {
                ((visibility and SYSTEM_UI_FLAG_FULLSCREEN) == 0) -> exitImmersiveMode()
                else -> enterImmersiveMode()
            }
        }

        // The bars are hidden after the current message on this thread's looper finishes, not
        // inside this call.
        Handler().post {
            hideSystemUI()
        }

        immerseModeEnabled = true
    }

    private fun disableImmersiveMode() {
        // The listener is removed first so that showSystemUI does not trigger the visibility
        // callback. exitImmersiveMode is then called directly.
        activity?.window?.decorView?.setOnSystemUiVisibilityChangeListener(null)
        gestureDetector = null
        binding.webView.setOnTouchListener(null)

        showSystemUI()
        exitImmersiveMode()
        immerseModeEnabled = false
    }

    fun onPipEntered() {
        val fabBack = reportActivity.binding.fabBack
        val fabPages = reportActivity.binding.fabPages
        // The page FAB counts as showing only if it is not GONE and its menu is not hidden.
        previousStatus[1] = fabPages.visibility != View.GONE && !fabPages.isMenuHidden

        fabPages.visibility = View.GONE
        fabBack.visibility = View.GONE
    }

    fun onPipExit() {
        val fabBack = reportActivity.binding.fabBack
        val fabPages = reportActivity.binding.fabPages
        showBackFab()
        // The back FAB is re-evaluated by showBackFab, but the page FAB comes back only if it was
        // showing before picture-in-picture.
        if (previousStatus[1]) fabPages.visibility = View.VISIBLE
    }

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

    private fun showSystemUI() {
        ObiLog.i(TAG, "showSystemUI")
        showToolbar()

        // The layout flags are kept so the content keeps its full-screen layout and does not jump
        // when the bars return.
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

    private fun enterImmersiveMode() {
        isInImmersiveMode = true
        hideToolbar()

        // The page FAB is toggled only when the report has sub-pages.
        if (subPagesIndexMap.size > 0) reportActivity.binding.fabPages.visibility = View.GONE

        updateFabStackVisibility()
    }

    private fun exitImmersiveMode() {
        activity?.window?.decorView?.systemUiVisibility = originalUiOptions
        activity?.window?.decorView?.requestLayout()

        showToolbar()
        isInImmersiveMode = false

        if (subPagesIndexMap.size > 0) reportActivity.binding.fabPages.visibility = View.VISIBLE

        updateFabStackVisibility()
    }

    private fun setObservers() {
        viewModel.pdfLiveData.observe(this, Observer { uri ->
            onPdfSuccessfullyDownloaded(uri)
        })
    }

    private fun setWebClients() {
        binding.webView.setWebViewClient(webViewClient)
        binding.webView.setWebChromeClient(webChromeClient)
    }

    private fun initLoadingLayout() {
        if (isFirstLoad) {
            isFirstLoad = false
            // Only the first load passes 100. The flag is cleared so later loads use the default.
            showLoading(100)
        } else {
            showLoading()
        }
        enableLoading(true)
    }

    private fun updateFabStackVisibility() {
        try {
            if (canBackFabBeVisible()) {
                showBackFab()
                val fabBack = reportActivity.binding.fabBack
                // Each call replaces the previous click listener, so the menu is always built from
                // the current stack.
                fabBack.setOnClickListener {
                    val menu = MenuBuilder(context)
                    val config = serverManager.defaultConfig
                    val baseUrl = UrlBuilder.buildBaseUrl(config!!)

                    viewModel.urlStack.urlStack.forEachIndexed { i, p ->
                        var caption =
                            if (p.caption != null) p.caption
                            else if (p.isPost) {
                                val m = Utils.getQueryParams(p.url + p.post)
                                val item = m["P2"]
                                if (item != null && item.size > 0 && item[0].isNotBlank()) item[0].replace("~", " ")
                                else p.post
                            } else p.url?.replace(baseUrl, "")
                        // The item id is the stack index, so the menu callback can map a choice
                        // back to its stack entry.
                        menu.add(0, i, 0, caption)
                        // getItem(i) matches the item just added because items are added in stack
                        // order.
                        menu.getItem(i)
                            .setIcon(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_navigation_black_24dp
                                )
                            )
                    }
                    menu.setCallback(ReportMenuCallback(this@ReportDetailFragment))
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

    private fun canBackFabBeVisible(): Boolean {
        // The back FAB needs at least two stacked pages, an attached activity, and must not be in
        // immersive mode.
        return viewModel.urlStack.size() > 1
                && activity != null && !isInImmersiveMode
    }
}
