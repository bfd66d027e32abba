package com.oracle.obi.ui.login

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import com.oracle.obi.ObiApplication
import com.oracle.obi.R
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.common.utils.RequestConstants
import com.oracle.obi.databinding.FragmentWebviewBinding
import com.oracle.obi.net.JavascriptRequestHandler
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.ui.detail.ReportDetailFragment
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.viewmodels.login.LoginDialogFragmentViewModel
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * Acts as the JavascriptRequestHandler's callback target, so the login result arrives through
 * handleJsResult.
 */
class SsoDialogFragment : DialogFragment(), JavascriptRequestHandler.Callbacks {

    /**
     * Built in onCreate and used for the first load, the reload, the cookie lookups and as the
     * persistent store key.
     */
    private lateinit var mSsoUrl: String

    private lateinit var loginViewModel: LoginDialogFragmentViewModel
    private var mCallbacks: Callbacks? = null
    /**
     * Set only by init; onCreate treats null as a fragment rebuilt by the system without init.
     */
    private var mServerConfiguration: ServerConfiguration? = null
    /**
     * Used only in onStart, and only on devices that are not tablets.
     */
    private var fullSize = false
    /**
     * When false, setDialogSize makes the window fill the screen.
     */
    private var mLargeLayout = false
    /**
     * Allows sourceReceived to reload only once; a non-empty JS result clears it again.
     */
    private var mReloadAttempted = false
    private lateinit var binding: FragmentWebviewBinding

    private var mJavascriptRequestHandler: JavascriptRequestHandler? = null

    interface Callbacks {

        fun ssoLoginFailed(dialogFragment: DialogFragment)

        fun ssoLoginSuccess(cookieStr: String, dialogFragment: DialogFragment)
    }

    /**
     * Must run before the fragment is created, because onCreate reads mServerConfiguration; these
     * fields are not saved in the Bundle.
     */
    fun init(serverConfiguration: ServerConfiguration, callbacks: Callbacks, isFullSize: Boolean = false) {
        this.mCallbacks = callbacks
        this.mServerConfiguration = serverConfiguration
        this.fullSize = isFullSize

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system without init (after the process was lost): the login that opened
        // it is gone, so it closes without a dialog.
        if (mServerConfiguration == null) { showsDialog = false; dismissAllowingStateLoss(); return }

        loginViewModel = ViewModelProviders.of(this).get(LoginDialogFragmentViewModel::class.java)
        (activity?.applicationContext as ObiApplication). appComponent.inject(this)
        (activity?.applicationContext as ObiApplication). appComponent.inject(loginViewModel)
        // The view model is injected just above because getSsoStartLoginMap() is used here.
        mSsoUrl = UrlBuilder.buildSsoLoginUrl(mServerConfiguration!!, loginViewModel.getSsoStartLoginMap())

        setStyle(STYLE_NORMAL, R.style.AppTheme_Material_Toolbar)

        mLargeLayout = resources.getBoolean(R.bool.large_layout)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        ObiLog.i(TAG, "Creating SSO Dialog")

        val dialogBuilder = requireActivity().layoutInflater
        // Inflated without a parent because the root becomes the dialog's content view directly.
        binding = DataBindingUtil.inflate(dialogBuilder, R.layout.fragment_webview, null, false)

        val toolbar = binding.fragmentWebviewToolbar?.toolbarSpinner
        val sso_title = resources.getString(R.string.sso_dialog_title)
        // If the title string is "Sign In" and the nickname is "Prod", the toolbar shows "Sign In
        // - Prod".
        toolbar!!.title = "$sso_title - ${mServerConfiguration!!.nickname}"

        // Needs binding from the line above and loginViewModel from onCreate.
        initWebView()

        val dialog = Dialog(requireActivity())
        // The dialog and the fragment are both made non-cancelable, so the Cancel button is the
        // user's way out.
        dialog.setCancelable(false)
        isCancelable = false
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)

        binding.layoutButtons.visibility = View.VISIBLE
        binding.buttonCancel.visibility = View.VISIBLE

        binding.buttonCancel.setOnClickListener { cancelLogin() }

        setDialogSize(dialog)

        return dialog

    }

    override fun onStart() {
        super.onStart()
        // Counts as not a tablet when no context is attached.
        val tabletSize = context?.resources?.getBoolean(R.bool.is_tablet) ?: false
        // if device is a tablet, use the normal narrow dialog.
        // if largeLayout, then it is a small form factor with large layouts for landscape mode, so make
        // the dialog full screen.
        if (fullSize && !tabletSize) {
            // Gives a white, full-screen window only when init received isFullSize and the device
            // is not a tablet.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Runs before the dialog is shown; with a large layout the window keeps its default size
     * unless onStart enlarges it.
     */
    private fun setDialogSize(dialog: Dialog) {
        if (!mLargeLayout) {
            dialog.window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            dialog.window!!.attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Receives the value of the page's GET_ID function after each page load; a non-empty value is
     * taken as a completed login.
     */
    override fun handleJsResult(jsResult: String) {
        ObiLog.i(TAG, "JS Result - $jsResult")
        if (jsResult.isNotEmpty()) {
            mReloadAttempted = false

            // Syncs cookie storage before getCookie reads the cookies that the SSO pages set for
            // mSsoUrl.
            CookieSyncManager.getInstance().sync()
            val cookieStr = CookieManager.getInstance().getCookie(mSsoUrl)

            loginViewModel.requestRepository.mCookieStr = cookieStr

            ObiLog.i(TAG, "Setting Cookie Str")
            // The same cookie string goes to the request repository and to the persistent store
            // under mSsoUrl.
            loginViewModel.addCookie2PeristentStore(cookieStr, mSsoUrl)
            // Skips the callback if the activity is gone or finishing; the callback is posted to
            // the UI thread because the handler may call back from another thread.
            if (activity != null && !requireActivity().isFinishing) {
                requireActivity().runOnUiThread {
                    mCallbacks!!.ssoLoginSuccess(cookieStr, this)
                }
            }

        } else {
            // An empty result means the page still needs the user, so the dialog is shown.
            showDialog()
        }
    }


    override fun onPause() {
        super.onPause()
        binding.fragmentWebview.stopLoading()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelLogin()
    }

    /**
     * Turns SSO off on the configuration before reporting failure; the callback throws if init was
     * never called.
     */
    private fun cancelLogin() {
        mServerConfiguration?.setSsoEnabled(false)
        mCallbacks!!.ssoLoginFailed(this)
    }

    private fun initWebView() {

        // JavaScript is needed both by the login pages and by the injected interface that
        // invokeJsFunction uses.
        binding.fragmentWebview.settings.javaScriptEnabled = true
        binding.fragmentWebview.settings.userAgentString = REQUEST.CURRENT_USER_AGENT
        // allow pinch to zoom
        binding.fragmentWebview.settings.builtInZoomControls = true
        // disable the ╋/━ controls
        binding.fragmentWebview.settings.displayZoomControls = false
        binding.fragmentWebview.settings.useWideViewPort = true
        binding.fragmentWebview.settings.loadWithOverviewMode = true
        binding.fragmentWebview.settings.domStorageEnabled = true
        binding.fragmentWebview.setInitialScale(ReportDetailFragment.REPORT_CONSTANTS.INITIAL_SCALE)
        CookieManager.getInstance().setAcceptCookie(true)

        // Clears session cookies from the persistent store before the check below decides what to
        // keep in the WebView.
        loginViewModel.removeAllSessionCookiesFromPersistent()

        binding.fragmentWebview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(webView: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(webView, url, favicon)
                ObiLog.d(TAG, "Starting to load page - $url")
                showProgress()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                val urlNewString = url.toString()
                ObiLog.d(TAG, "shouldOverrideUrl - $urlNewString")
                if (urlNewString.startsWith("source://")) {
                    try {
                        val html = URLDecoder.decode(urlNewString, "UTF-8")
                        val htmlResult = html.substring(9)
                        sourceReceived(htmlResult)
                    } catch (e: UnsupportedEncodingException) {
                        ObiLog.e(TAG, "failed to decode source ${e.message}")
                    }

                    return true
                }
                return false
            }

            // This newer overload does the same interception as the String overload above.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                var bOverride = false
                if (request != null) {
                    val urlNewString = request.url.toString()
                    ObiLog.d(TAG, "shouldOverrideUrl - $urlNewString")
                    if (urlNewString.startsWith("source://")) {
                        try {
                            val html = URLDecoder.decode(urlNewString, "UTF-8")
                            val htmlResult = html.substring(9)
                            sourceReceived(htmlResult)
                        } catch (e: UnsupportedEncodingException) {
                            ObiLog.e(TAG, "failed to decode source ${e.message}")
                        }
                        bOverride = true
                    }
                }
                return bOverride
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                ObiLog.e(TAG, "onReceivedError - ${request?.url}")
                // Only main-frame failures show the error layout; failing subresources are just
                // logged.
                if (request?.isForMainFrame == true) {
                    binding.layoutError.visibility = View.VISIBLE
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                ObiLog.e(TAG, "onReceivedError - $failingUrl")
                // This older overload has no main-frame flag, so every failure shows the error
                // layout.
                binding.layoutError.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView, url: String) {
                ObiLog.d(TAG, "onPageFinished - $url")
                // Runs after every page; the result comes back through handleJsResult. The handler
                // is assigned before loadUrl, so it is non-null here.
                mJavascriptRequestHandler!!.invokeJsFunction(GET_ID, binding.fragmentWebview)
                hideProgress()
            }

        }

        // GET_ID is given both here and to invokeJsFunction, so the handler knows which function's
        // result it receives.
        mJavascriptRequestHandler = JavascriptRequestHandler(requireActivity(), GET_ID, this)
        binding.fragmentWebview.addJavascriptInterface(mJavascriptRequestHandler!!, mJavascriptRequestHandler!!.interfaceName)
        loginViewModel.logCurrentWebViewCookies(mSsoUrl)

        // If the persistent session time is still good and the WebView holds cookies for the URL,
        // they are kept so the page may log in without input; otherwise expired cookies are
        // cleared.
        if (loginViewModel.isPersistentSessionTimeGood() && loginViewModel.getWebViewCookies(mSsoUrl) != null) {
            ObiLog.i(TAG, "Session appears to still be good, attempt silent login")
        } else {
            ObiLog.i(TAG, "Clearing BIPS cookies from WebView Context")
            loginViewModel.clearExpiredCookies()
        }
        ObiLog.i(TAG, "Cookies after")
        loginViewModel.logCurrentWebViewCookies(mSsoUrl)
        ObiLog.i(TAG, "mSsoUrl - $mSsoUrl")

        binding.fragmentWebview.loadUrl(mSsoUrl)
    }


    fun viewSource() {
        binding.fragmentWebview.loadUrl(
                "javascript:this.document.location.href = 'source://' + encodeURI(document.documentElement.outerHTML);")
    }

    private fun sourceReceived(html: String) {
        ObiLog.w(TAG, "HTML Dump")
        ObiLog.w(TAG, html)
        // reload once when the page reports a reinitialized session or error 1001
        if (html.contains("Your session has been reinitialized.") && !mReloadAttempted) {
            attemptReload()
        } else if (html.contains(RequestConstants.ERROR_1001) && !mReloadAttempted) {
            // All cookies are removed first, and the reload runs in the completion callback so it
            // does not send the old cookies.
            CookieManager.getInstance().removeAllCookies { attemptReload() }
        }

    }

    private fun attemptReload() {
        ObiLog.w(TAG, "Attempting Reload")
        binding.fragmentWebview.loadUrl(mSsoUrl)
        // Set after the reload starts; only a non-empty JS result resets it, so one page can cause
        // only one reload.
        mReloadAttempted = true
    }

    private fun showProgress() {
        binding.fragmentWebviewToolbar?.toolbarEmbeddedProgress?.visibility = View.VISIBLE
    }

    private fun hideProgress() {
        binding.fragmentWebviewToolbar?.toolbarEmbeddedProgress?.visibility = View.GONE
    }

    private fun hideDialog() {
        dialog
        activity?.runOnUiThread { dialog?.hide() }
    }

    private fun showDialog() {
        ObiLog.i(TAG, "Showing Dialog")
        if (dialog != null) {
            // Checked on the caller's thread; the show itself is posted to the UI thread.
            if (!dialog!!.isShowing && activity != null && !requireActivity().isFinishing) {
                requireActivity().runOnUiThread { dialog!!.show() }
            }
        }
    }

    companion object {

        private const val TAG = "SsoDialogFragment"

        private const val GET_ID = "getId()"

        /**
         * Creates the fragment and calls init; an instance created any other way has no
         * configuration and closes itself in onCreate.
         */
        fun getInstance(serverConfiguration: ServerConfiguration, callbacks: Callbacks, fullSize: Boolean = false): SsoDialogFragment {
            val ssoDialog = SsoDialogFragment()
            ssoDialog.init(serverConfiguration, callbacks, fullSize)
            return ssoDialog
        }
    }
}
