/*
 * Sends alert-related POST requests to the server and keeps a local alert table in step with them.
 * Every request starts from buildBaseParamMap. The target is split into a base URL and a relative
 * path. A Cookie header is added when SSO is enabled, and then requestRepository dispatches the
 * request. Asynchronous methods run on the network executor and report through a listener, while
 * the *Synchronous methods block and return the response string or null. The database methods
 * filter by the default configuration's nickname, and most methods dereference defaultConfig with
 * !!, so it must be set before they are called.
 */
package com.oracle.obi.ui.alert

import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.REQUEST
import com.oracle.obi.common.utils.RequestConstants
import com.oracle.obi.database.AlertProvider
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.net.ObiStringRequest
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.net.callbacks.EmptyResponseCallback
import com.oracle.obi.net.callbacks.SimpleResponseCallback
import com.oracle.obi.parser.AlertParser
import com.oracle.obi.repositories.RequestRepository
import com.oracle.obi.utils.AppExecutors
import com.oracle.obi.utils.ObiLog
import javax.inject.Inject
import retrofit2.Callback

/**
 * The injected serverConfiguration supplies defaultConfig, which drives both the URLs built here
 * and the nickname used to scope database rows to one server.
 */
class AlertRepository @Inject constructor(var appExecutors: AppExecutors,
                                          var alertProvider: AlertProvider,
                                          var requestRepository: RequestRepository,
                                          var serverConfiguration: ServerConfigurationManager) {

    val TAG = AlertRepository::class.simpleName

    /**
     * Returns a new map on each call, so callers can add ALERT_PATH without affecting other
     * requests. Values may be null because the session id lookup is nullable.
     */
    @Throws(IllegalStateException::class)
    fun buildBaseParamMap(): MutableMap<String, String?> {
        val map = HashMap<String, String?>()
        // Every request carries the storage control session id, the UTF-8 charset and the URL
        // generator value; callers only add an alert path on top of these.
        map[REQUEST.SCID] = requestRepository.getStorageControlSessionId()
        map[REQUEST.ICHARSET] = REQUEST.UTF_8
        map[REQUEST.URL_GENERATOR] = REQUEST.VAL_URL_GENERATOR
        return map
    }

    fun getAlerts(catalogNetworkListener: CatalogNetworkListener<List<CatalogAlert>>) {
        // The request is built and dispatched off the caller's thread. If defaultConfig is null,
        // the !! throws inside the executor task rather than in the caller.
        appExecutors.networkIO().execute {
            val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration.defaultConfig!!)
            val path = serverConfiguration.defaultConfig!!.requestAlertsPredicate
            // The listener wraps the caller's listener together with alertProvider, so the
            // response is handled there and not returned from this method.
            val callback = AlertResponseListener(catalogNetworkListener, alertProvider)
            completeAlertRequest(baseUrl, path, "", buildBaseParamMap(), callback)
        }
    }

    /**
     * Converts the list with AlertParser and passes it to operateAlerts along with the isSync
     * flag. A null alertList throws at the !!.
     */
    fun updateContentProvider(alertList: List<CatalogAlert>?, isSync: Boolean) {
        alertProvider.operateAlerts(AlertParser.catalogAlertArray2List(
                alertList!!), isSync)
    }

    /**
     * Shared asynchronous path used by getAlerts. It sets the cookie manager, base URL, relative
     * path, POST, params, callback and tag, then hands the request to requestRepository without
     * waiting for a reply.
     */
    private fun completeAlertRequest(baseUrl: String, path: String,
                                     tag: String, paramMap: Map<String, String?>,
                                     callback: Callback<String>) {
        // The cast of paramMap to Map<String, String> is unchecked at runtime because of generic
        // erasure, so null values such as a missing session id pass through unchanged.
        val builder = ObiStringRequest.Builder()
        builder.setCookieManager(requestRepository!!.cookieManager)
                .setBaseUrl(baseUrl)
                .setUrl(path)
                .setMethod(RequestConstants.RequestMethod.POST)
                .setRequestParams(paramMap as Map<String, String>)
                .setCallback(callback)
                .setTag(tag)
        // The SSO check reads defaultConfig through the ServerConfigurationManager type rather
        // than the injected instance. The header is set only when synthesizeAllSessionCookies
        // returns a non-null string.
        if (ServerConfigurationManager.defaultConfig!!.isSsoEnabled()) {
            val token = requestRepository!!.synthesizeAllSessionCookies()
            if (token != null) {
                builder.setHeader("Cookie", token)
            }
        }
        val request = builder.create()
        requestRepository.dispatchRequest(request)
    }

    /**
     * Does nothing unless a default config with a nickname exists. A null item deletes every alert
     * for that nickname, and a non-null item deletes only the row matching its alertPath, which
     * must be non-null.
     */
    fun clearAlertFromDB(item: CatalogAlert?) {
        if (serverConfiguration.defaultConfig != null
            && serverConfiguration.defaultConfig!!.nickname != null) {
            if (item != null) {
                alertProvider.alertDao.deleteAlertByPath(
                        serverConfiguration.defaultConfig!!.nickname,
                        item.alertPath!!)
            } else {
                alertProvider.alertDao.deleteItemsByServerNickname(
                        serverConfiguration.defaultConfig!!.nickname)
            }
        }
    }

    /**
     * Returns an empty list instead of throwing when no default config is set, so it can be called
     * before a server is chosen.
     */
    fun getAlertsFromDB(): List<CatalogAlert> {
        return if (serverConfiguration != null && serverConfiguration.defaultConfig != null) {
            alertProvider.alertDao.getAllAlerts(serverConfiguration.defaultConfig!!.nickname)
        } else {
            emptyList()
        }
    }

    /**
     * Unlike getAlertsFromDB, this has no guard, so a null defaultConfig throws here.
     */
    fun getAllUnReadAlertsFromDB(): List<CatalogAlert> {
        return alertProvider.alertDao.getAllUnReadAlerts(serverConfiguration.defaultConfig!!.nickname)
    }

    /**
     * Marks the alert read in the database, keyed by nickname and alertPath, and then reads back
     * to log whether the change took effect. Nothing is returned to the caller.
     */
    fun setAlertAsRead(alertItem: CatalogAlert) {
        alertProvider.alertDao.updateReadAlertStatus(
                serverConfiguration.defaultConfig!!.nickname,
                alertItem.alertPath!!)
        alertProvider.alertDao.getAllReadAlerts(serverConfiguration.defaultConfig!!.nickname)
        // A non-empty result for this nickname and path means the read flag was stored; an empty
        // or null result is logged as failure.
        val isReadSuccess = alertProvider.alertDao.getReadAlertsWithPath(
                serverConfiguration.defaultConfig!!.nickname,
                alertItem.alertPath!!)
        if (isReadSuccess != null && !isReadSuccess.isEmpty()) {
            ObiLog.d(TAG, "set isReadSuccess")
        } else {
            ObiLog.d(TAG, "set failure")
        }
    }

    /**
     * Blocks the calling thread until the server answers. EmptyResponseCallback is attached only
     * because the builder takes a callback; the result comes back as the return value.
     */
    fun getAlertSynchronous(): String? {
        val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration.defaultConfig!!)
        val url = serverConfiguration.defaultConfig!!.requestAlertsPredicate
        val alertParam = buildBaseParamMap()
        try {
            val emptyResponseCallback = EmptyResponseCallback<String>()
            val builder = ObiStringRequest.Builder()
            builder.setBaseUrl(baseUrl).setUrl(url)
                    .setCookieManager(requestRepository.cookieManager)
                    .setCallback(emptyResponseCallback)
                    .setRequestParams(alertParam as Map<String, String>)
                    .setSynchronous(true)
                    .setTag("")
            if (ServerConfigurationManager.defaultConfig!!.isSsoEnabled()) {
                val token = requestRepository.synthesizeAllSessionCookies()
                if (token != null) {
                    builder.setHeader("Cookie", token)
                }
            }
            val request = builder.create()
            // Any exception thrown while building or dispatching inside this try is logged, and
            // the method falls through to return null.
            return requestRepository.dispatchSynchronousRequest(request)
        } catch (ise: IllegalStateException) {
            ObiLog.e(TAG, ise.message)
        } catch (e: Exception) {
            ObiLog.e(TAG, "Error during clearAlertsSynchronous - " + e.message)
        }
        return null
    }

    /**
     * Returns without calling the callback when no default config exists, whereas
     * checkAlertBotStatus reports onError in the same case.
     */
    fun runAlertBot(alertItem: CatalogAlert, callback: SimpleResponseCallback.Callbacks) {
        if (serverConfiguration.defaultConfig == null) {
            return
        }

        appExecutors.networkIO().execute {
            val params = buildBaseParamMap()
            // Bot operations send the item's ibotPath, whereas clear operations send alertPath.
            params[REQUEST.ALERT_PATH] = alertItem.ibotPath
            val alertRunResponseListener = AlertRunResponseListener(callback)
            val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration.defaultConfig!!)
            // The run URL is turned into a path relative to baseUrl by deleting the base text,
            // matched case-sensitively. For example, a full URL made of the base followed by path
            // P leaves P. If the full URL does not contain the base exactly, it is kept whole.
            val trimmedBaseUrl = UrlBuilder.buildRunAlertsUrl(
                    serverConfiguration.defaultConfig!!)
                    .replace(baseUrl, "", ignoreCase = false)
            try {
                val builder = ObiStringRequest.Builder()
                // The tag RUNBOT labels this request in requestRepository;
                // AlertRunResponseListener receives the reply and forwards it to the caller's
                // callback.
                builder.setBaseUrl(baseUrl).setUrl(trimmedBaseUrl)
                        .setMethod(RequestConstants.RequestMethod.POST)
                        .setRequestParams(params as Map<String, String>)
                        .setCookieManager(requestRepository!!.cookieManager)
                        .setCallback(alertRunResponseListener)
                        .setTag("RUNBOT")
                if (ServerConfigurationManager.defaultConfig!!.isSsoEnabled()) {
                    val token = requestRepository.synthesizeAllSessionCookies()
                    if (token != null) {
                        builder.setHeader("Cookie", token)
                    }
                }
                val req = builder.create()
                requestRepository.dispatchRequest(req)
            } catch (ise: IllegalStateException) {
                ObiLog.e(TAG, ise.message)
            } catch (e: Exception) {
                ObiLog.e(TAG, "Error during clearAlertsSynchronous - " + e.message)
            }
        }
    }

    /**
     * With no default config, onError("Error") is called at once on the caller's thread, so the
     * callback may fire before the method returns.
     */
    fun checkAlertBotStatus(alertItem: CatalogAlert, callback: SimpleResponseCallback.Callbacks) {
        if (serverConfiguration.defaultConfig == null) {
            callback.onError("Error")
            return
        }

        appExecutors.networkIO().execute {
            val params = buildBaseParamMap()
            params[REQUEST.ALERT_PATH] = alertItem.ibotPath
            // Same request shape as runAlertBot, but it targets the check-status URL, uses the
            // CHECKBOT tag and uses a status listener.
            val alertCheckStatusResponseListener = AlertCheckStatusResponseListener(callback)
            val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration.defaultConfig!!)
            val trimmedBaseUrl = UrlBuilder.buildCheckAlertStatusUrl(
                    serverConfiguration.defaultConfig!!)
                    .replace(baseUrl, "", ignoreCase = false)
            try {
                val builder = ObiStringRequest.Builder()
                builder.setBaseUrl(baseUrl).setUrl(trimmedBaseUrl)
                        .setMethod(RequestConstants.RequestMethod.POST)
                        .setRequestParams(params as Map<String, String>)
                        .setCookieManager(requestRepository!!.cookieManager)
                        .setCallback(alertCheckStatusResponseListener)
                        .setTag("CHECKBOT")
                if (ServerConfigurationManager.defaultConfig!!.isSsoEnabled()) {
                    val token = requestRepository.synthesizeAllSessionCookies()
                    if (token != null) {
                        builder.setHeader("Cookie", token)
                    }
                }
                val req = builder.create()
                requestRepository.dispatchRequest(req)
            } catch (ise: IllegalStateException) {
                ObiLog.e(TAG, ise.message)
            } catch (e: Exception) {
                ObiLog.e(TAG, "Error during clearAlertsSynchronous - " + e.message)
            }
        }
    }

    /**
     * Blocking form of checkAlertBotStatus. It returns null when no default config exists, when
     * the request fails, or whatever dispatchSynchronousRequest returns. No callback is set on
     * this builder.
     */
    fun checkAlertBotStatusSynchronous(item: CatalogAlert): String? {
        if (serverConfiguration.defaultConfig == null) {
            return null
        }
        val params = buildBaseParamMap()
        params[REQUEST.ALERT_PATH] = item.ibotPath
        val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration.defaultConfig!!)
        val trimmedBaseUrl = UrlBuilder.buildCheckAlertStatusUrl(serverConfiguration.defaultConfig!!)
                .replace(baseUrl, "", ignoreCase =  false)
        try {
            val builder = ObiStringRequest.Builder()
            builder.setBaseUrl(baseUrl).setUrl(trimmedBaseUrl)
                    .setMethod(RequestConstants.RequestMethod.POST)
                    .setCookieManager(requestRepository.cookieManager)
                    .setRequestParams(params as Map<String, String>)
                    .setSynchronous(true)
                    .setTag("")
            if (ServerConfigurationManager.defaultConfig!!.isSsoEnabled()) {
                val token = requestRepository.synthesizeAllSessionCookies()
                if (token != null) {
                    builder.setHeader("Cookie", token)
                }
            }
            val request = builder.create()
            return requestRepository.dispatchSynchronousRequest(request)
        } catch (ise: IllegalStateException) {
            ObiLog.e(TAG, ise.message)
        } catch (e: Exception) {
            ObiLog.e(TAG, "Error during clearAlertsSynchronous - " + e.message)
        }
        return null
    }

    /**
     * The serverConfiguration parameter shadows the injected field, so the URLs are built for the
     * configuration passed in, while the SSO check still reads
     * ServerConfigurationManager.defaultConfig.
     */
    fun clearAlert(serverConfiguration: ServerConfiguration, alertItem: CatalogAlert?,
                   callback: SimpleResponseCallback) {
        appExecutors.networkIO().execute {
            val alertParam = buildBaseParamMap()
            // With a null alertItem the request goes out with only the base params and no alert
            // path.
            if (alertItem != null) {
                alertParam[REQUEST.ALERT_PATH] = alertItem.alertPath
            }
            val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration)
            val trimmedBaseUrl = UrlBuilder.buildClearAlertsUrl(
                    serverConfiguration).replace(baseUrl, "", ignoreCase = false)
            try {
                val builder = ObiStringRequest.Builder()
                // The caller's SimpleResponseCallback is attached directly rather than wrapped in
                // a listener. The request reuses the RUNBOT tag.
                builder.setBaseUrl(baseUrl)
                        .setUrl(trimmedBaseUrl)
                        .setMethod(RequestConstants.RequestMethod.POST)
                        .setRequestParams(alertParam as Map<String, String>)
                        .setCookieManager(requestRepository!!.cookieManager)
                        .setCallback(callback)
                        .setTag("RUNBOT")
                if (ServerConfigurationManager.defaultConfig!!.isSsoEnabled()) {
                    val token = requestRepository.synthesizeAllSessionCookies()
                    if (token != null) {
                        builder.setHeader("Cookie", token)
                    }
                }
                val request = builder.create()
                requestRepository.dispatchRequest(request)
            } catch (ise: IllegalStateException) {
                ObiLog.e(TAG, ise.message)
            } catch (e: Exception) {
                ObiLog.e(TAG, "Error during clearAlertsSynchronous - " + e.message)
            }
        }
    }

    /**
     * Unlike runAlertBot, there is no early return for a missing default config, so the !! at the
     * URL lines throws inside the executor task before the try is entered.
     */
    fun cancelRunAlertBot(alertItem: CatalogAlert, callback: SimpleResponseCallback.Callbacks) {
        appExecutors.networkIO().execute {
            val params = buildBaseParamMap()
            params[REQUEST.ALERT_PATH] = alertItem.ibotPath
            val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration.defaultConfig!!)
            val trimmedBaseUrl = UrlBuilder.buildCancelRunAlertsUrl(
                    serverConfiguration.defaultConfig!!)
                    .replace(baseUrl, "", ignoreCase = false)
            // AlertCancelAlertRunResponseListener adapts the server reply to the caller's
            // callback, and the request is tagged CANCELBOT.
            val alertCancelAlertRunResponseListener = AlertCancelAlertRunResponseListener(callback)
            try {
                val builder = ObiStringRequest.Builder()
                builder.setBaseUrl(baseUrl)
                        .setUrl(trimmedBaseUrl)
                        .setMethod(RequestConstants.RequestMethod.POST)
                        .setRequestParams(params as Map<String, String>)
                        .setCookieManager(requestRepository!!.cookieManager)
                        .setCallback(alertCancelAlertRunResponseListener)
                        .setTag("CANCELBOT")
                if (ServerConfigurationManager.defaultConfig!!.isSsoEnabled()) {
                    val token = requestRepository.synthesizeAllSessionCookies()
                    if (token != null) {
                        builder.setHeader("Cookie", token)
                    }
                }
                val request = builder.create()
                requestRepository.dispatchRequest(request)
            } catch (ise: IllegalStateException) {
                ObiLog.e(TAG, ise.message)
            } catch (e: Exception) {
                ObiLog.e(TAG, "Error during clearAlertsSynchronous - " + e.message)
            }
        }
    }

    /**
     * Blocking form of clearAlert. It returns the response string, or null if building or
     * dispatching throws inside the try.
     */
    fun clearAlertSynchronous(serverConfiguration: ServerConfiguration, alertItem: CatalogAlert?): String? {
        val alertParam = buildBaseParamMap()
        if (alertItem != null) {
            // The path is stored under the literal key "AlertPath" rather than REQUEST.ALERT_PATH,
            // the key clearAlert uses. It is added only when an item is given.
            alertParam["AlertPath"] = alertItem.alertPath
        }
        val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration)
        val trimmedBaseUrl = UrlBuilder.buildClearAlertsUrl(
                serverConfiguration).replace(baseUrl, "", ignoreCase = false)
        try {
            val emptyResponseCallback: EmptyResponseCallback<String> = EmptyResponseCallback()
            val builder = ObiStringRequest.Builder()
            builder.setBaseUrl(baseUrl).setUrl(trimmedBaseUrl)
                    .setMethod(RequestConstants.RequestMethod.POST)
                    .setRequestParams(alertParam as Map<String, String>)
                    .setCookieManager(requestRepository.cookieManager)
                    .setCallback(emptyResponseCallback)
                    .setSynchronous(true)
                    .setTag("")
            // As in clearAlert, the URL comes from the parameter but the SSO decision comes from
            // ServerConfigurationManager.defaultConfig, which must be non-null here.
            if (ServerConfigurationManager.defaultConfig!!.isSsoEnabled()) {
                val token = requestRepository.synthesizeAllSessionCookies()
                if (token != null) {
                    builder.setHeader("Cookie", token)
                }
            }
            val request = builder.create()
            return requestRepository.dispatchSynchronousRequest(request)
        } catch (ise: IllegalStateException) {
            ObiLog.e(TAG, ise.message)
        } catch (e: Exception) {
            ObiLog.e(TAG, "Error during clearAlertsSynchronous - " + e.message)
        }
        return null
    }
}
