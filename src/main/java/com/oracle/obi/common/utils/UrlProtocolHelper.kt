package com.oracle.obi.common.utils

import android.app.Application
import android.os.AsyncTask

import com.oracle.obi.common.models.ReachabilityResultType
import com.oracle.obi.common.models.ReachabilityTaskModel

import java.net.MalformedURLException
import java.net.URL

/**
 * UrlProtocolHelper provides protocol information and related information for a given string.
 * Only http:// and https:// are handled.
 */
class UrlProtocolHelper {

  val TAG = "UrlProtocolHelper"

  private var mReachabilityTask: ReachabilityTask? = null

  /**
   * Checks if provided host string contains http:// or https://
   *
   * @param host String with or without protocol information
   * @return true if provided host string contains http:// or https://, else false
   */
  fun hasProtocol(host: String): Boolean {
    return host.contains(NON_SECURE_PROTOCOL) || host.contains(SECURE_PROTOCOL)
  }

  /**
   * This method return just protocol and host from a string irrespective of other parts.
   * https://host.example/bi - https://host.example
   * host.example/bi - host.example
   *
   * @param host host with or without protocol information.
   * @return host with only protocol information if any
   */
  fun getHostWithProtocolOnly(host: String): String {
    var hostOnly = getHost(host)
    if (hasProtocol(host)) {
      if (host.contains(SECURE_PROTOCOL)) {
        hostOnly = SECURE_PROTOCOL + hostOnly
      } else {
        hostOnly = NON_SECURE_PROTOCOL + hostOnly
      }
    }
    return hostOnly
  }

  /**
   * Checks if provided URL string contains any port detail
   *
   * @param url String with or without port information
   * @return true if provided URL string contains any port detail, else false
   */
  private fun hasPort(url: String): Boolean {
    var hasPort = false
    try {
      val url = URL(url)
      // URL reports -1 when no port is written. A string with no protocol fails to parse and so
      // gives false.
      hasPort = url.port != -1
    } catch (e: MalformedURLException) {
      e.printStackTrace()
    }

    return hasPort
  }

  /**
   * Return the port extracted from a string else return 0. Valid domain name starts with protocol. Would be handled only http:// and https://.
   *
   * @param strHost Host with or without protocol information
   * @return port if extracted else return 0
   */
  fun getPort(strHost: String): Int {
    var strHost = strHost
    var port = 0
    try {
      if (!strHost.contains(NON_SECURE_PROTOCOL)) {
        if (!strHost.contains(SECURE_PROTOCOL)) {
          strHost = SECURE_PROTOCOL + strHost
        }
      }
      val url = URL(strHost)

      if (url.port != -1) {
        port = url.port
      } else if (strHost.contains(NON_SECURE_PROTOCOL)) {
        port = NON_SECURE_PORT
      } else if (strHost.contains(SECURE_PROTOCOL)) {
        port = SECURE_PORT
      }
    } catch (e: MalformedURLException) {
      e.printStackTrace()
    }

    return port
  }

  /**
   * Return the domain extracted from a string else return empty string. Valid domain name starts with protocol.
   * Would be handled only http:// and https://.
   *
   * @param strHost host with or without protocol information
   * @return host if extracted from strHost else return empty string
   */
  fun getHost(strHost: String): String {
    var strHost = strHost
    var tempHost = ""
    try {
      // The https prefix only lets URL parse a bare name: "host.example/bi" gives "host.example".
      if (!strHost.contains(NON_SECURE_PROTOCOL)) {
        if (!strHost.contains(SECURE_PROTOCOL)) {
          strHost = SECURE_PROTOCOL + strHost
        }
      }
      val url = URL(strHost)
      tempHost = url.host
    } catch (e: MalformedURLException) {
      e.printStackTrace()
    }

    return tempHost
  }

  /**
   * Return the URL extracted from a string else return empty string. Valid domain name starts with protocol.
   * Would be handled only http:// and https://.
   *
   * @param strHost url in string format
   * @return url if extracted from strHost else return empty string
   */
  fun getURL(strHost: String): String {
    var strHost = strHost
    var tempURL = ""
    try {
      if (!strHost.contains(NON_SECURE_PROTOCOL)) {
        if (!strHost.contains(SECURE_PROTOCOL)) {
          strHost = SECURE_PROTOCOL + strHost
        }
      }
      val url = URL(strHost)
      tempURL = url.toString()
    } catch (e: MalformedURLException) {
      e.printStackTrace()
    }

    return tempURL
  }

  /**
   * Helper to Execute URL request.
   *
   * @param application Application instance
   * @param reachabilityTaskModel Url model to be tested
   * @param callback @see ReachabilityTestImpl to be invoked after the URI is tested
   */
  fun doReachabilityTest(application: Application, reachabilityTaskModel: ReachabilityTaskModel,
                         callback: ReachabilityTestImpl) {
    val url = reachabilityTaskModel.url
    val hasProtocol = reachabilityTaskModel.hasProtocol

    // The retry below sets hasProtocol to true, so a model is tried at most twice, once per
    // protocol.
    val testBothProtocols = !hasProtocol
    // Each attempt replaces the stored task, so cancelReachabilityTest always reaches the attempt
    // in progress.
    mReachabilityTask = ReachabilityTask(application, reachabilityTaskModel, object : ReachabilityTask.Callback {
      override fun onReachabilitySuccess() {
        callback.onReachabilitySuccess(reachabilityTaskModel)
      }

      override fun onReachabilityFailed(resultType: ReachabilityResultType?) {
        // If failure is because of cancelled testing for reachability than there is no need to test other protocol.
        if (ReachabilityResultType.CANCELLED === resultType) {
          callback.onReachabilityFailed(resultType)
          return
        }

        if (testBothProtocols) {
          var urlToBeTested = url
          // The default port for the other protocol is set only when the URL names no port of its
          // own, so an explicit port is kept.
          val hasPort = hasPort(urlToBeTested)
          if (urlToBeTested.contains(NON_SECURE_PROTOCOL)) {
            urlToBeTested = urlToBeTested.replace(NON_SECURE_PROTOCOL, SECURE_PROTOCOL)
            if (!hasPort) {
              reachabilityTaskModel.port = SECURE_PORT
            }
          } else {
            urlToBeTested = urlToBeTested.replace(SECURE_PROTOCOL, NON_SECURE_PROTOCOL)
            if (!hasPort) {
              reachabilityTaskModel.port = NON_SECURE_PORT
            }
          }

          // The same model is changed in place, so a success callback receives the URL and port of
          // the attempt that worked.
          reachabilityTaskModel.url = urlToBeTested
          reachabilityTaskModel.hasProtocol = true
          doReachabilityTest(application, reachabilityTaskModel, callback)
        } else {
          callback.onReachabilityFailed(resultType)
        }
      }
    }, true)
    // Runs on the shared thread pool, so callbacks may come back after cancelReachabilityTest has
    // cleared the task.
    mReachabilityTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
  }

  interface ReachabilityTestImpl {
    /**
     * ReachabilityTask success callback
     *
     * @param reachabilityTaskModel @ReachabilityTaskModel
     */
    fun onReachabilitySuccess(reachabilityTaskModel: ReachabilityTaskModel)

    /**
     * ReachabilityTask failure callback
     *
     * @param resultType ReachabilityResultType
     */
    fun onReachabilityFailed(resultType: ReachabilityResultType?)
  }

  fun cancelReachabilityTest() {
    if (mReachabilityTask != null) {
      mReachabilityTask!!.cancelTask()
      mReachabilityTask = null
    }
  }

  companion object {
    val NON_SECURE_PROTOCOL = "http://"
    val SECURE_PROTOCOL = "https://"
    val SECURE_PORT = 443
    val NON_SECURE_PORT = 80
  }
}
