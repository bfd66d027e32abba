package com.oracle.obi.common.utils

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.AsyncTask
import android.util.Log

import com.oracle.obi.common.models.ReachabilityResultType
import com.oracle.obi.common.models.ReachabilityTaskModel

import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException

/**
 * Checks, on an AsyncTask worker thread, whether the network is up, the host resolves and, if
 * isPingable is set, the URL answers. The result reaches the callback on the main thread.
 */
class ReachabilityTask
/**
 * Inititialize
 *
 * @param application
 * @param reachabilityTaskModel
 * @param mCallback
 * @param isPingable
 */
(
        private val application: Application,
        reachabilityTaskModel: ReachabilityTaskModel,
        /** Callback notified of the reachability result */
        private val mCallback: Callback?, private val isPingable: Boolean) : AsyncTask<Void, Void, ReachabilityResultType>() {

    /**
     * Should ping request be executed?
     */
    private val mPingOperation: Boolean

    /** Operation specific tuning parameters */
    private val DEFAULT_TIMEOUT = 60 * 1000

    private val TAG = "ReachabilityTask"

    /** The URL for the pingable request */
    private val mURL: String

    /** The Host to resolve and ping */
    private val mHost: String

    /** Host port */
    private val port: Int

    interface Callback {

        fun onReachabilitySuccess()

        fun onReachabilityFailed(resultType: ReachabilityResultType?)
    }

    init {
        mPingOperation = isPingable
        mURL = reachabilityTaskModel.url
        mHost = reachabilityTaskModel.host
        port = reachabilityTaskModel.port
    }

    /*
      * (non-Javadoc)
      *
      * @see android.os.AsyncTask#doInBackground(Object[])
      */
    override fun doInBackground(vararg args: Void): ReachabilityResultType {
        var result: ReachabilityResultType

        // Each stage runs only if the previous one passed, so the first failing stage decides the
        // result.
        if (NetworkUtils.isConnected(application)) {
            //connected to the network, attempt resolution
            if (isResolvable(mHost) != null) {
                //hmm .. resolvable
                try {
                    // Without the ping, a resolvable host alone counts as SUCCESS.
                    if (mPingOperation) {
                        //user wants to ping as well
                        if (isURLReachable()) {
                            // A cancel during the request yields CANCELLED, and AsyncTask then
                            // passes it to onCancelled instead of onPostExecute.
                            if (isCancelled) result = ReachabilityResultType.CANCELLED else result = ReachabilityResultType.SUCCESS
                        } else {
                            result = ReachabilityResultType.PING_FAILURE
                        }
                    } else {
                        result = ReachabilityResultType.SUCCESS
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // isURLReachable lets only SSLHandshakeException escape, and that becomes
                    // CERT_FAILURE. Any other exception here is reported as HOST_UNRESOLVED.
                    if (e is SSLHandshakeException) {
                        result = ReachabilityResultType.CERT_FAILURE
                    } else {
                        result = ReachabilityResultType.HOST_UNRESOLVED
                    }
                }
            } else {
                //heck .. host not resolvable
                result = ReachabilityResultType.HOST_UNRESOLVED
            }

        } else {
            //no network available
            result = ReachabilityResultType.NO_NETWORK
        }

        return result
    }

    /**
     * Cancel Task
     */
    fun cancelTask() {
        // Passing true interrupts the worker thread, and the callback then comes through
        // onCancelled as a failure.
        cancel(true)
    }

    override fun onCancelled(result: ReachabilityResultType?) {
        super.onCancelled(result)
        // The result may be null here, so onReachabilityFailed must accept null.
        mCallback?.onReachabilityFailed(result)
    }

    /*
      * (non-Javadoc)
      *
      * @see android.os.AsyncTask#onPostExecute()
      */
    override fun onPostExecute(result: ReachabilityResultType?) {
        super.onPostExecute(result)

        // Nothing is reported when the result is null or no callback was given.
        if (result != null && mCallback != null) {
            if (result === ReachabilityResultType.SUCCESS)
                mCallback.onReachabilitySuccess()
            else
                mCallback.onReachabilityFailed(result)
        }
    }

    /**
     * Determine if the provided address is even resolvable
     *
     * @param hostname
     * @return the resolved address, or null if it cannot be resolved
     */
    private fun isResolvable(hostname: String): InetAddress? {

        try {
            return InetAddress.getByName(hostname)
        } catch (e: UnknownHostException) {
            return null
        }

    }

    /**
     * Can we reach out to the host
     *
     * @return
     */
    @Throws(Exception::class)
    private fun isPingable(): Boolean {
        val socketAddress = InetSocketAddress(mHost, port)
        val sock = Socket()
        try {
            sock.connect(socketAddress, DEFAULT_TIMEOUT)
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Couldn't get host")
            return false
        }

        return true
    }

    /**
     * Determine if the URL is reachable
     *
     * @return boolean true/false
     */
    @Throws(Exception::class)
    private fun isURLReachable(): Boolean {
        val cm = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val ni = cm.activeNetworkInfo

        // With no active connected network the check returns false without sending a request.
        if (ni != null && ni.isConnected) {
            var urlConnection: HttpURLConnection? = null

            try {
                // build the url to check
                val loginURL = mURL + DEFAULT.ANALYTICS_PATH_TOKEN

                // create connection with provided url
                urlConnection = URL(loginURL).openConnection() as HttpURLConnection
                // Redirects are not followed, so a 3xx answer itself counts as reachable.
                urlConnection.instanceFollowRedirects = false
                urlConnection.readTimeout = 30000
                // 30 s to connect plus 30 s to read, so one probe can take about 60 s.
                urlConnection.connectTimeout = 30000

                // attempt to connect to the endpoint
                urlConnection.connect()

                val responseCode = urlConnection.responseCode

                Log.v(TAG, "Response Code for $mURL: $responseCode")

                // Only 2xx and 3xx pass. A 4xx, a 5xx or a swallowed error gives PING_FAILURE.
                if (responseCode in 200..399)
                    return true
            } catch (e: Exception) {
                // Rethrown so doInBackground can report CERT_FAILURE, while other errors fall
                // through to false.
                if (e is SSLHandshakeException) throw e

            } finally {
                urlConnection?.disconnect()
            }

        }

        return false
    }

    companion object {
        val PING_FAILURE = 11

        val HOST_UNRESOLVED = 12

        val NO_NETWORK = 13
    }

}
