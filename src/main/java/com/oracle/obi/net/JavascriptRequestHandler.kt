package com.oracle.obi.net

import android.app.Activity
import android.os.AsyncTask
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.oracle.obi.utils.ObiLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Runs a JavaScript expression in a WebView and passes its string value to Callbacks. The page
 * reaches this object through the name in interfaceName.
 */
class JavascriptRequestHandler : AsyncTask<WebView, Void, String> {
    private lateinit var mTargetFunction: String
    private lateinit var mCallbacks: Callbacks

    private var mActivity: Activity? = null
    private var mCountDownLatch: CountDownLatch? = null
    private var mRunInBackground: Boolean = false
    var jsResult: String? = null
        /**
         * Called from page JavaScript. It releases the waiting latch and then reports any non-null
         * value to mCallbacks, unless this task was executed, in which case onPostExecute reports it.
         */
        @JavascriptInterface
        set(result) {
            field = result
            try {
                // The latch is null if the page calls this before invokeJsFunction has run. That
                // NullPointerException is logged rather than thrown.
                mCountDownLatch!!.countDown()
            } catch (e: Exception) {
                ObiLog.e(TAG, e.message)
            }

            if (jsResult != null && status == AsyncTask.Status.PENDING) {
                mCallbacks.handleJsResult(jsResult!!)
            }
        }

    constructor(activity: Activity, targetFunction: String, callbacks: Callbacks) {
        mActivity = activity
        mTargetFunction = targetFunction
        mCallbacks = callbacks
    }

    /**
     * No Activity is kept here. With runInBackground false, invokeJsFunction fails at mActivity!!
     * and only logs the error.
     */
    constructor(targetFunction: String, callbacks: Callbacks, runInBackground: Boolean) {
        mTargetFunction = targetFunction
        mCallbacks = callbacks
        mRunInBackground = runInBackground
    }

    override fun doInBackground(vararg params: WebView): String? {
        // invokeJsFunction does not wait, so the latch is awaited here. The value returned is
        // null if the page has not called back in time.
        invokeJsFunction(mTargetFunction, params[0])
        try {
            mCountDownLatch?.await(1, TimeUnit.SECONDS)
        } catch (e: InterruptedException) {
            ObiLog.e(TAG, "Interrupted", e)
        }
        return jsResult
    }

    override fun onPostExecute(s: String?) {
        if (s != null) {
            mCallbacks.handleJsResult(s)
        }
    }

    fun invokeJsFunction(functionName: String?, view: WebView) {
        // Each call gets a fresh latch with count 1, so one setJsResult call releases it.
        mCountDownLatch = CountDownLatch(1)

        // Evaluates the expression in the page and hands its string value back to setJsResult.
        val javascript = ("javascript:"
                + "window.$JS_INJECTION_NAME.setJsResult((function(){"
                + "try{return " + functionName + "+\"\";}"
                + "catch(js_eval_err){return '';}" + "})());")

        try {
            if (mRunInBackground) {
                // The caller must already be on the WebView's thread, because runOnUiThread is
                // skipped here.
                view.loadUrl(javascript)
            } else {
                mActivity!!.runOnUiThread { view.loadUrl(javascript) }
            }

            // Start a new AsyncTask to wait for a max amount of time for the webview to
            // execute the JavaScript defined above.
            object : AsyncTask<Void, Void, Void>() {
                override fun doInBackground(vararg voids: Void): Void? {
                    try {
                        // Wait for a limited amount of time for our CountDownLatch.
                        mCountDownLatch!!.await(1, TimeUnit.SECONDS)
                    } catch (e: InterruptedException) {
                        ObiLog.e(TAG, "Interrupted", e)
                    }
                    return null
                }
            }.execute()
        } catch (e: Exception) {
            ObiLog.e(TAG, "DANGER! - " + e.message)
        }
    }

    /**
     * The name to register with addJavascriptInterface, so that window.SynchJs in the injected
     * script resolves to this object.
     */
    val interfaceName: String
        get() = JS_INJECTION_NAME

    interface Callbacks {
        fun handleJsResult(jsResult: String)
    }

    companion object {
        private const val TAG = "JavascriptRequestHdlr"
        private const val JS_INJECTION_NAME = "SynchJs"
    }
}
