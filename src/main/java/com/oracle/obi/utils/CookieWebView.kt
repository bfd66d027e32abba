/*
 * A WebView that puts cookies into the platform CookieManager before each page load or POST. The
 * caller assigns requestRepository and serverManager. If the default server config has SSO
 * enabled, the repository's cookie string is set for the URL. Otherwise the repository copies its
 * persistent cookie store into the WebView's cookie manager for that URL.
 */
package com.oracle.obi.utils

import android.content.Context
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.WebView
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.repositories.RequestRepository

open class CookieWebView : WebView {

    var requestRepository: RequestRepository? = null
    var serverManager: ServerConfigurationManager? = null
    val TAG: String = "CookieWebView"
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }

    /**
     * Call to this method before every loadUrl() call ensures that the cookies are synced with RequestRepository.
     *
     * @param url the URL about to be loaded
     */
    fun tweakCookies(url: String?) {
        // If either collaborator is unset, cookies are left alone and the load still goes ahead.
        if (requestRepository == null || serverManager == null) {
            return
        }
        val config = serverManager!!.defaultConfig
        // A missing default config takes the non-SSO path.
        if (config != null && config.isSsoEnabled()) {
            CookieManager.getInstance().setCookie(url, requestRepository!!.mCookieStr)
        } else {
            // A null URL skips the sync.
            url?.apply { requestRepository!!.synchronizePresistentCookieStore2WebViewCookieManager(this) }
        }
    }

    /**
     * tweakCookies runs before super, so the cookies are in place when the request is sent.
     */
    override fun postUrl(url: String, postData: ByteArray) {
        tweakCookies(url)
        super.postUrl(url, postData)
    }

    override fun loadUrl(url: String) {
        tweakCookies(url)
        super.loadUrl(url)
    }

    override fun loadUrl(url: String, additionalHttpHeaders: MutableMap<String, String>) {
        tweakCookies(url)
        super.loadUrl(url, additionalHttpHeaders)
    }
}
