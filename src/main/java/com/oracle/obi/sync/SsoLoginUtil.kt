package com.oracle.obi.sync

import android.graphics.Bitmap
import android.os.Handler
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.common.utils.RequestConstants
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.net.JavascriptRequestHandler
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.ui.detail.ReportDetailFragment
import com.oracle.obi.utils.ObiLog
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Handles Renewing SSO cookie cache on the backend including sniffing HTMl to see if cookies have expired.
 */
class SsoLoginUtil private constructor(private val serverManager: ServerConfigurationManager, private val requestRepository: RequestRepository) : JavascriptRequestHandler.Callbacks {

    private var mCallbacks: Callbacks? = null

    /**
     * A callback to allow to listen for when we have completed or failed our SSO login attempt.
     */
    interface Callbacks {
        fun ssoRefreshComplete()
        fun ssoRefreshFailed()
    }

    /**
     * The instance of java script request handler to pass commands to our WebView
     */
    private var mJavascriptRequestHandler: JavascriptRequestHandler? = null

    private var mWebView: WebView? = null
    private var mSsoUrl: String? = null
    /**
     * Can only try once to reload, else an infinite loop is possible
     */
    private var mReloadAttempted: Boolean = false

    companion object {
        private val TAG = "SsoLoginUtil"

        private var sLoginUtil: SsoLoginUtil? = null

        /**
         * Get an instance of SSO Login Util
         *
         * @return Instance of helper
         */
        fun getInstance(serverConfigurationManager: ServerConfigurationManager, requestRepository: RequestRepository): SsoLoginUtil {
            // The first call's manager and repository are kept; later arguments are ignored.
            return if (sLoginUtil != null) {
                sLoginUtil!!
            } else {
                sLoginUtil = SsoLoginUtil(serverConfigurationManager, requestRepository)
                sLoginUtil!!
            }
        }

        /**
         * JavaScript function invoked after each page load; a non-empty result means we are logged in.
         */
        private val GET_ID = "getId()"

        val HTML_ERROR_SNIPPET = "Your session has been reinitialized."

        private val HTML_SID_START_TAG = "__sid = \""
        private val HTML_END_TAG = "\";function"
        private val HTML_GOOD_LOGIN_MARKER = "var __sid ="
    }

    /**
     * Refreshes the SSO cookies by loading the SSO login URL in the given web view.
     */
    fun refreshSso(callbacks: Callbacks, webView: WebView, handler: Handler) {
        ObiLog.w(TAG, "SSO background refresh")
        try {
            // These are replaced on every refresh, so only the latest caller's callbacks are
            // notified.
            mWebView = webView
            mCallbacks = callbacks
            // Each refresh cycle may reload once.
            mReloadAttempted = false
            // If there is no default configuration this throws, the error is logged below, nothing
            // is posted, and the failure callback fires.
            mSsoUrl = UrlBuilder.buildSsoLoginUrl(serverManager.defaultConfig!!, requestRepository.getSsoStartLoginMap())
            // All WebView setup and loading goes through the caller's handler, on the thread that
            // owns the WebView.
            handler.post {
                try {
                    initWebView()
                } catch (e: Exception) {
                    ObiLog.e(TAG, "Error during initWebView from Handler")
                    ObiLog.e(TAG, e.message)
                    callbacks.ssoRefreshFailed()
                }
            }
        } catch (e: Exception) {
            ObiLog.e(TAG, "Error in setup of refreshSso")
            ObiLog.e(TAG, e.message)
            callbacks.ssoRefreshFailed()
        }
    }

    /**
     * Initialize our hidden web view. Needed to load the SSO request in order to get cookies.
     */
    private fun initWebView() {
        ObiLog.w(TAG, "SSO background pre-webview init")
        mWebView!!.settings.javaScriptEnabled = true
        mWebView!!.settings.userAgentString = REQUEST.CURRENT_USER_AGENT
        mWebView!!.settings.builtInZoomControls = true
        mWebView!!.settings.displayZoomControls = false
        mWebView!!.settings.useWideViewPort = true
        mWebView!!.settings.loadWithOverviewMode = true
        mWebView!!.setInitialScale(ReportDetailFragment.REPORT_CONSTANTS.INITIAL_SCALE)

        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)

        mWebView!!.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                ObiLog.d(TAG, "Starting to load page")
            }

            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                var retVal = false
                if (request != null) {
                    val url = request.url.toString()
                    ObiLog.d(TAG, "shouldOverrideUrl - $url")
                    if (url.startsWith("source://")) {
                        try {
                            val decodedUrl = URLDecoder.decode(url, "UTF-8")
                            val html = decodedUrl.substring(9)
                            sourceReceived(html)
                        } catch (e: UnsupportedEncodingException) {
                            ObiLog.e(TAG, "failed to decode source " + e.message)
                        }

                        retVal = true
                    }
                }
                return retVal
            }

            override fun onPageFinished(view: WebView, url: String) {
                ObiLog.d(TAG, "onPageFinished")

                // Every page load, including a reload, runs getId() and then dumps the HTML, so
                // each page is both checked for a login and scanned for errors.
                mJavascriptRequestHandler!!.invokeJsFunction(GET_ID, mWebView!!)
                viewSource()
            }
        }

        mJavascriptRequestHandler = JavascriptRequestHandler(GET_ID, this, true)
        // Registered before the first loadUrl so the interface is present on the SSO page.
        mWebView!!.addJavascriptInterface(mJavascriptRequestHandler!!, mJavascriptRequestHandler!!.interfaceName)

        ObiLog.i(TAG, "Clearing Expired Cookies")

        ObiLog.i(TAG, "mSsoUrl - ${mSsoUrl!!}")
        // Load the sso config URL to invoke the login
        mWebView!!.loadUrl(mSsoUrl ?: "")
    }

    /**
     * Dump the latest loaded html by navigating to a source:// url carrying it
     */
    fun viewSource() {
        mWebView!!.loadUrl("javascript:this.document.location.href = 'source://' + encodeURI(document.documentElement.outerHTML);")
    }

    /**
     * Callback from dumping HTML
     * Reloads once if the HTML shows a reinitialized session or error 1001
     */
    private fun sourceReceived(html: String) {
        ObiLog.w(TAG, "HTML Dump")
        ObiLog.w(TAG, html)
        // The flag allows only one reload per cycle. It is cleared when a refresh starts and when
        // getId() returns a non-empty result.
        if (html.contains(SsoLoginUtil.Companion.HTML_ERROR_SNIPPET) && !mReloadAttempted) {
            attemptReload()
        } else if (html.contains(RequestConstants.ERROR_1001) && !mReloadAttempted) {
            // Cookie removal finishes asynchronously, so the reload waits in its callback and
            // starts with the cookies already cleared.
            CookieManager.getInstance().removeAllCookies {
                attemptReload()
            }
        }
    }

    /**
     * Attempt to reload the sso login (self) url.
     */
    private fun attemptReload() {
        ObiLog.w(TAG, "Attempting Reload")
        mWebView!!.loadUrl(mSsoUrl ?: "")
        // Set here so that the dump of the reloaded page cannot start another reload.
        mReloadAttempted = true
    }

    override fun handleJsResult(jsResult: String) {
        ObiLog.i(TAG, "JS Result received")

        // An empty result means no login, so no callback fires.
        if (jsResult.isNotEmpty()) {
            // we got a sid - may as well cache the cookies
            mReloadAttempted = false
            // Flushes cookies to storage before they are read, so the stored copy matches the
            // WebView's.
            CookieSyncManager.getInstance().sync()
            val cookieStr = CookieManager.getInstance().getCookie(mSsoUrl)
            ObiLog.d(TAG, "Setting Cookie Str")
            requestRepository.addCookie2PeristentStore(cookieStr, mSsoUrl!!)

            mCallbacks!!.ssoRefreshComplete()
        }
    }
}
