/*
 * Logs in to a configured analytics server, keeps the session that the login answer describes, and
 * manages the cookies that go with it. Public methods mostly forward to the inner Session, which
 * builds ObiStringRequest objects from copies of one base parameter map and sends them either with
 * a callback or synchronously with a timeout. A synchronous login answer is handed to Parseable,
 * which finds the XML element and attribute names through reflection over Session's fields and
 * stores the values in Session. Session's property setters copy those values into the m-prefixed
 * fields that the outer session checks read, and a TTL also sets an expiry time in
 * persistentCookieStore. For configurations without SSO the stored cookies are cleared and a light
 * SSO post is sent before each login; for SSO configurations every stored cookie is sent as a
 * Cookie header instead.
 */
package com.oracle.obi.repositories

import android.app.Application
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.oracle.obi.common.models.ReachabilityTaskModel
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.utils.RequestConstants
import com.oracle.obi.common.utils.UrlProtocolHelper
import com.oracle.obi.database.CatalogProvider
import com.oracle.obi.handlers.ServerConfigurationManager
import com.oracle.obi.models.CatalogItem
import com.oracle.obi.models.FolderItem
import com.oracle.obi.models.NetworkResponse
import com.oracle.obi.net.ObiStringRequest
import com.oracle.obi.net.PersistentCookieStore
import com.oracle.obi.net.UrlBuilder
import com.oracle.obi.net.callbacks.CatalogNetworkListener
import com.oracle.obi.net.callbacks.CheckServerConfigTypeCallback
import com.oracle.obi.net.callbacks.CheckSessionCallback
import com.oracle.obi.net.callbacks.EmptyResponseCallback
import com.oracle.obi.net.callbacks.ServerConfigType
import com.oracle.obi.net.callbacks.SimpleResponseCallback
import com.oracle.obi.net.callbacks.TestCredentialsCallback
import com.oracle.obi.utils.Mirror
import com.oracle.obi.utils.ObiLog
import com.oracle.obi.utils.Utils

import java.io.EOFException
import java.io.IOException
import java.io.StringReader
import java.lang.reflect.Field
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.HttpURLConnection
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URI
import java.net.URLEncoder
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

import retrofit2.Callback
import retrofit2.Response

/**
 * The injected persistentCookieStore serves two purposes: it backs cookieManager, through which
 * requests are sent, and it is the source for the Cookie header strings that the synthesize
 * methods build.
 */
class RequestRepository @Inject constructor(
        val application: Application,
        val serverManager: ServerConfigurationManager,
        var persistentCookieStore: PersistentCookieStore,
        var catalogProvider: CatalogProvider
) {
    /**
     * Only blockingConfigUpdateTask touches this in the code here: it saves the value, clears it
     * for configurations without SSO, and puts the saved value back on both the success and the
     * failure path.
     */
    var mCookieStr: String? = null
    /**
     * Built in init over persistentCookieStore with ACCEPT_ALL, and passed to every request
     * builder in Session.
     */
    var cookieManager: CookieManager
    /**
     * The single Session instance, created in init; every session query in this class reads its
     * m-prefixed fields.
     */
    private var session: Session
    /**
     * The reachability test that takes a host string replaces this object, so
     * cancelReachabilityTask always cancels through the helper that was set last.
     */
    private var urlProtocolHelper: UrlProtocolHelper
    /**
     * uid is filled from the uid attribute of the login answer's response element, or stays null
     * if no login answer has been parsed yet.
     */
    fun getUsername() = session.uid


    fun openConnectionFromSharedLink(sharedLink:String) = UrlBuilder.extractServerConfiguration(sharedLink)

    /**
     * Each call returns a new copy of baseLoginMap with ACTION set to ACTION_SESSION_START, so a
     * caller may change the map without affecting later logins.
     */
    fun getSsoStartLoginMap(): Map<String, String> =  session.buildSsoStartLoginMap()

    /**
     * Used for the outer class's own log lines. Session declares its own TAG and its own copies of
     * the constants below, and inside Session those copies take the place of these names.
     */
    private val TAG = "RequestRepository.Session"
    private val COMMAND = "1"
    private val ACTION = "1"
    private val ACTION_SESSION_START = "16"
    private val CHAR_SET = "utf-8"
    private val SYNC_OPERATION = "1"
    private val LANG = "en"
    private val LOCALE = "en_US"
    private val DEVICE = "iphone"
    private val VERSION = "v4"
    private val DEVICE_ID = "983167BB-932D-4885-A5A1-D77A599680CF"
    private val TAG_SESSION = "response"
    private val ATTR_SESSION_S = "s"
    private val ATTR_SESSION_SID = "sid"
    private val ATTR_SESSION_SCID = "scid"
    private val ATTR_SESSION_TTL = "ttl"
    /**
     * Session declares no copy of this constant, so getTempLoginMap reads it from here. It is the
     * ACTION value for connection tests on configurations without SSO.
     */
    private val ACTION_VERIFY_CREDENTIALS = "1"

    /**
     * The properties above have no initializers, so they must all be assigned here. Creating
     * Session runs its init, which builds baseLoginMap once for the whole lifetime of the
     * repository.
     */
    init {
        session = Session()
        cookieManager = CookieManager(persistentCookieStore, CookiePolicy.ACCEPT_ALL)
        urlProtocolHelper = UrlProtocolHelper()
    }

    /**
     * Creates a new helper for each test, so a later cancel affects this run. The host, port, URL
     * and protocol flag are all derived from the same raw string, and the caller's callback is
     * wrapped in LoggingReachabilityCallback.
     */
    fun doReachabilityTest(host: String, callback: UrlProtocolHelper.ReachabilityTestImpl) {
        urlProtocolHelper = UrlProtocolHelper()
        val model = ReachabilityTaskModel(
                urlProtocolHelper.getHost(host),
                urlProtocolHelper.getPort(host),
                urlProtocolHelper.getURL(host),
                urlProtocolHelper.hasProtocol(host))
        urlProtocolHelper.doReachabilityTest(application, model, LoggingReachabilityCallback(callback))
    }

    /**
     * Reuses the current helper and builds the model from ServerConfiguration.getCompleteHost
     * instead of from a raw string.
     */
    fun doReachabilityTest(serverConfiguration: ServerConfiguration, callback: UrlProtocolHelper.ReachabilityTestImpl) {
        val completeHost = ServerConfiguration.getCompleteHost(serverConfiguration)
        val model = ReachabilityTaskModel(
                urlProtocolHelper.getHost(completeHost),
                urlProtocolHelper.getPort(completeHost),
                urlProtocolHelper.getURL(completeHost),
                urlProtocolHelper.hasProtocol(completeHost))
        urlProtocolHelper.doReachabilityTest(
                application,
                model,
                LoggingReachabilityCallback(callback))
    }

    /**
     * The default argument uses defaultConfig!!, so calling this without an argument while no
     * default configuration exists throws. The LiveData returned is empty at first and is filled
     * later through CheckSessionListener.
     */
    fun checkSession(serverConfiguration: ServerConfiguration = serverManager.defaultConfig!!): LiveData<NetworkResponse> {
        val liveData = MutableLiveData<NetworkResponse>()
        checkSession(CheckSessionListener(liveData), serverConfiguration)
        return liveData
    }

    /**
     * Same check as above, but the result goes to a CheckSessionCallback through its adapter
     * listener instead of to a LiveData.
     */
    fun checkSessionCallback(checkSessionCallback: CheckSessionCallback, serverConfiguration: ServerConfiguration = serverManager.defaultConfig!!) {
        checkSession(CheckSessionCallbackListener(checkSessionCallback), serverConfiguration)
    }

    /**
     * Goes through Session.checkSession, which answers through buildCheckCallback. refreshSession
     * below uses buildResponseCallback instead.
     */
    fun checkSession(listener: CatalogNetworkListener<in String>, serverConfiguration: ServerConfiguration = serverManager.defaultConfig!!) {
        session.checkSession(listener, serverConfiguration)
    }

    /**
     * For configurations without SSO, renewSession first runs a blocking light SSO request on the
     * calling thread and then starts the asynchronous login.
     */
    fun refreshSession(listener: CatalogNetworkListener<in String>, serverConfiguration: ServerConfiguration = serverManager.defaultConfig!!) {
        session.renewSession(listener, serverConfiguration)
    }

    /**
     * Runs two blocking logins. The first is a connection test: its answer is not parsed into
     * Session, and only isLoginSuccess judges it. On success the configuration is saved as default
     * and logged in again without the test flag, so the session id, expiry and root folders are
     * filled. The callback is then called exactly once with the result.
     */
    fun blockingConfigUpdateTask(configuration: ServerConfiguration, callback: OnLoginCallback) {
        val oldCookies = mCookieStr
        if (!configuration.isSsoEnabled()) {
            ObiLog.i(TAG, "Clearing RequestManager Cookies")
            mCookieStr = null
        }
        // IOExceptions that dispatchSynchronousSessionRequest does not catch itself, such as host
        // lookup failures, arrive here and count as a failed login because the value becomes null.
        val ssoGetValues = try {
            renewSessionSynchronous(configuration, true)
        } catch (e: IOException) {
            ObiLog.e(TAG, "Error during login request -- ${e.message}")
            null
        }
        if (configuration.isSsoEnabled()) {
            ObiLog.i(TAG, "SSO Response - $ssoGetValues")
        }
        // A null answer, from a caught failure or an empty body, fails the login, and so does any
        // answer that contains the failure indicator.
        val isLoginSuccess = isLoginSuccess(ssoGetValues)
        if (isLoginSuccess) {
            // default is set before createOrUpdate so the saved record is the default one. After
            // the refresh, defaultConfig is that configuration, with the credentials that
            // createOrUpdate blanks on the argument when savePassword is 0.
            configuration.setDefault(true)
            serverManager.createOrUpdate(configuration)
            val loginSyncRenew = try {
                // connectionTest is false here, so the answer goes through Parseable.populate.
                // Parse errors are only logged, and the login is still reported as successful
                // below.
                renewSessionSynchronous(serverManager.defaultConfig!!)
            } catch (e: IOException) {
                ObiLog.e(TAG, "Error during login request -- ${e.message}")
                null
            }
            ObiLog.i(TAG, "SyncRenew Return - $loginSyncRenew")
            serverManager.configDirty = true
            serverManager.refreshServerConfigurations()
            // Set after the refresh, on whatever object defaultConfig returns at that point.
            serverManager.defaultConfig?.connected = true
            callback.onLogin(true)
        } else {
            callback.onLogin(false)
        }
        // Runs on both branches; an exception other than IOException thrown above would skip this
        // line.
        mCookieStr = oldCookies
    }

    fun cancelReachabilityTask() {
        urlProtocolHelper?.cancelReachabilityTest()
    }

    /**
     * Example: null gives false, and an answer that contains
     * RequestConstants.REQUEST_FAILURE_INDICATOR anywhere gives false. Every other non-null answer
     * gives true.
     */
    fun isLoginSuccess(response: String?): Boolean {
        return response != null && !response.contains(RequestConstants.REQUEST_FAILURE_INDICATOR)
    }

    /**
     * Works on the WebView's android.webkit.CookieManager, not on the java.net cookieManager
     * field. With no default configuration nothing is removed. Parseable.populate calls this after
     * every parsed login answer.
     */
    fun refreshCookies() {
        // Only expunge cookies if not using SSO
        var expungeCookies = false
        if (serverManager.defaultConfig != null) {
            val config = serverManager.defaultConfig!!
            if (!config.isSsoEnabled()) {
                expungeCookies = true
            }
        }
        if (expungeCookies) {
            // removeAllCookies with a null callback returns without waiting for the removal. flush
            // then writes the WebView cookie state to storage.
            val cookieManager = android.webkit.CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
        } else {
            ObiLog.v(TAG, "Keep same CookieManager from SSO Dialog")
        }
    }

    /**
     * Empties the store that backs cookieManager, so the next request starts without cookies.
     * Non-SSO logins and testSession call this before sending.
     */
    fun clearCookies() {
        persistentCookieStore.clear()
        ObiLog.v(TAG, "Cookies expunged")
    }

    fun addCookie2PeristentStore(cookieStr: String, ssoUrl: String) {
        persistentCookieStore.addCookie(cookieStr, ssoUrl)
    }

    /**
     * The stored time is written by buildSessionExpireTime and reset to null by nullifySessionId.
     * A null time counts as expired, and the time must lie strictly after now.
     */
    fun isPersistentSessionTimeGood(): Boolean {
        val time = persistentCookieStore.getSessionTime()
        return if (time != null) {
            val current = Date()
            time.time > current.time
        } else false
    }

    /**
     * With connectionTest left false, the answer is parsed into Session and updates the session
     * id, the expiry and the root folders.
     */
    fun renewSessionSynchronous(serverConfiguration: ServerConfiguration, connectionTest: Boolean = false): String? {
        return session.renewSessionSynchronous(serverConfiguration, connectionTest)
    }

    fun getPublisherMetadata(configuration: ServerConfiguration, path: String, callback: Callback<String>) {
        session.getPublisherMetadata(configuration, path, callback)
    }

    fun testSession(callback: SimpleResponseCallback, serverConfiguration: ServerConfiguration) {
        session.testSession(callback, serverConfiguration)
    }

    /**
     * Blocking; returns the response body, or null if the request fails.
     */
    fun executeSynchronousLightSsoRequest(serverConfiguration: ServerConfiguration): String? {
        return session.dispatchSyncrhonousLightSsoRequest(serverConfiguration)
    }

    /**
     * Returns at once; the result arrives through the callback set on the request.
     */
    fun dispatchRequest(request: ObiStringRequest) {
        request.call()
    }

    /**
     * Every exception, including a null call from callFuture, is logged with its stack trace and
     * turned into a null return. As usual for Retrofit, body() is null for an unsuccessful HTTP
     * status, so that case also gives null.
     */
    fun dispatchSynchronousRequest(request: ObiStringRequest): String? {
        var response: String? = null
        try {
            val call = request.callFuture(RequestConstants.REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            val resp = call!!.execute()
            response = resp.body()
            ObiLog.v(TAG, "synchronous SyncResponse - $response")
        } catch (e: Exception) {
            ObiLog.e(TAG, "Error during synchronous request $request -- ${e.message}")
            ObiLog.e(TAG, "Interrupt")
            if (e.stackTrace != null) {
                for (trace in e.stackTrace) {
                    ObiLog.e(TAG, trace.toString())
                }
            }
        }
        return response
    }

    /**
     * All three checks must hold. Example: a session id is set and the in-memory expiry lies in
     * the future, but the cookie store's time was reset to null, so the result is false.
     */
    fun isSessionGood(): Boolean {
        return isSessionPopulated() && isSessionTimeGood() && isPersistentSessionTimeGood()
    }

    fun getSessionExpireTime(): Date? {
        return session.mSessionExpireTime
    }

    /**
     * Example: a ttl of "3600" parsed at 10:00 gives an expiry of 11:00. At 10:59 this returns
     * true; at 11:00 it returns false because the comparison is strict.
     */
    fun isSessionTimeGood(): Boolean {
        var sessionGood = false
        if (session.mSessionExpireTime != null) {
            val current = Date()
            sessionGood = session.mSessionExpireTime!!.time > current.time
        }
        return sessionGood
    }

    /**
     * Gives the storage control id only while a session id is set, otherwise null.
     */
    fun getStorageControlSessionId(): String? {
        return if (isSessionPopulated()) session.mStorageControlSessionId else null
    }

    /**
     * Writes the m-prefixed fields directly rather than the sid and scid properties, so those
     * properties keep their last values. getScid still returns the last parsed scid, while
     * getStorageControlSessionId returns null.
     */
    fun nullifySessionId() {
        session.mSessionId = null
        session.mStorageControlSessionId = null
        session.mSessionExpireTime = null
        persistentCookieStore.setSessionTime(null)
    }

    fun isSessionPopulated(): Boolean {
        return session.mSessionId != null
    }

    /**
     * Does nothing until a session id exists. Each cookie from the store is copied to the WebView
     * only as name=value for the target host; domain, path and expiry are not copied.
     */
    fun synchronizePresistentCookieStore2WebViewCookieManager(targetUrl: String) {
        val host = getHost(targetUrl)
        if (isSessionPopulated()) {
            val cookies = persistentCookieStore.cookies
            for (c in cookies) {
                val cookieStr = c.name + "=" + c.value
                android.webkit.CookieManager.getInstance().setCookie(host, cookieStr)
            }
        }
    }

    /**
     * An absolute URL gives only its host part. A string that URI rejects with an exception is
     * returned unchanged.
     */
    private fun getHost(targetUrl: String): String {
        return try {
            val uri = URI(targetUrl)
            uri.host
        } catch (ex: Exception) {
            targetUrl
        }
    }

    /**
     * Picks the two cookies with these names, ignoring case, and joins them with ";". A missing
     * cookie leaves its part empty. Example: only ORA_BI_SESSTOK=abc is stored, so the result is
     * "ORA_BI_SESSTOK=abc;". If a name occurs twice, the later cookie wins.
     */
    fun synthesizeSessionCookie(): String {
        var bipsStr = ""
        var bisessStr = ""
        val cookies = persistentCookieStore.cookies
        for (c in cookies) {
            if (c.name.equals("ORA_BI_SESSTOK", ignoreCase = true)) {
                bisessStr = c.name + "=" + c.value
            } else if (c.name.equals("ORA_BIPS_NQID", ignoreCase = true)) {
                bipsStr = c.name + "=" + c.value
            }
        }
        return "$bisessStr;$bipsStr"
    }


    /**
     * Example: cookies a=1 and b=2 give "a=1;b=2;" with a trailing separator, and an empty store
     * gives an empty string. This string is the Cookie header for SSO requests.
     */
    fun synthesizeAllSessionCookies(): String {
        val cookies = persistentCookieStore.cookies
        val stringBuilder = StringBuilder()
        for (c in cookies) {
            stringBuilder.append(c.name + "=" + c.value + ";")
        }
        return stringBuilder.toString()
    }

    /**
     * Reads the scid property, which nullifySessionId does not clear.
     */
    fun getScid(): String? {
        return session.scid
    }

    /**
     * With a configuration, this runs a blocking light SSO request on the calling thread before
     * the callback fires. With null, it fails at once without any request.
     */
    fun testCredentialsNonSSO(selectedServerConfiguration: ServerConfiguration?, callback: TestCredentialsCallback) {
        if (selectedServerConfiguration != null)
            session.testCredentialsNonSSO(selectedServerConfiguration, callback)
        else
            callback.onFailure()
    }

    /**
     * A new ServerConfigType with no result set is the answer for a null configuration.
     */
    fun checkServerConfigType(selectedServerConfiguration: ServerConfiguration?, callback: CheckServerConfigTypeCallback) {
        if (selectedServerConfiguration != null)
            session.checkServerConfigType(selectedServerConfiguration, callback)
        else
        // return a failure
            callback.onResponse(ServerConfigType())
    }

    fun resetCookieManagerInstance() {
    }

    interface OnLoginCallback {
        fun onLogin(success: Boolean)
    }

    interface OnServerSharedLinkListener {
        fun onResult(serverConfiguration: ServerConfiguration)
    }

    /**
     * An inner class, so it uses the repository's cookieManager, persistentCookieStore,
     * serverManager and catalogProvider directly. It holds the values parsed from the login
     * answer, and Parseable writes them through reflection.
     */
    inner class Session {
        val TAG = "RequestManager.Session"
        val COMMAND = "1"
        val ACTION = "1"
        val ACTION_SESSION_START = "16"
        val CHAR_SET = "utf-8"
        val SYNC_OPERATION = "1"
        val LANG = "en"
        val LOCALE = "en_US"
        val DEVICE = "iphone"
        val VERSION = "v4"
        val DEVICE_ID = "983167BB-932D-4885-A5A1-D77A599680CF"

        /**
         * Parseable finds these by field name: the TAG_SESSION value gives the element "response",
         * and every ATTR_ field whose name contains SESSION gives an attribute name. Renaming a
         * field therefore changes what is parsed.
         */
        val TAG_SESSION = "response"
        val ATTR_SESSION_S = "s"
        val ATTR_SESSION_SID = "sid"
        val ATTR_SESSION_SCID = "scid"
        val ATTR_SESSION_TTL = "ttl"
        val ATTR_SESSION_UID = "uid"
        /**
         * An inner class of Session, so its parsing writes into this Session's folderItems.
         */
        var parseable = Parseable()
        lateinit var baseLoginMap: MutableMap<String, String>
        /**
         * Cleared and refilled on every populate call, then written to the catalog as root
         * folders.
         */
        var folderItems: MutableList<FolderItem> = ArrayList()
        /**
         * Replaced by a new SessionLoginMap on each proceedWithLogin call.
         */
        var loginMap: MutableMap<String, String> = HashMap<String, String>()
        /**
         * Each of these setters copies its value into the matching m-prefixed field, which is
         * where the outer class reads session state. The parsed attributes s, sid, scid, ttl and
         * uid match the names of these properties.
         */
        var s: String? = null
            set(value) {
                field = value
                mStatus = value
            }

        var uid: String? = null
        var scid: String? = null
            set(value) {
                field = value
                mStorageControlSessionId = value
            }

        var sid: String? = null
            set(value) {
                field = value
                mSessionId = value
            }

        /**
         * Setting the TTL recomputes the expiry right away. A value that Integer.valueOf cannot
         * read throws NumberFormatException from buildSessionExpireTime.
         */
        var ttl: String? = null
            set(value) {
                field = value
                mTimeToLive = value
                buildSessionExpireTime()
            }

        /**
         * These are what the outer class's checks read: mSessionId decides isSessionPopulated, and
         * mSessionExpireTime decides isSessionTimeGood.
         */
        var mStatus: String? = null
        var mSessionId: String? = null
        var mStorageControlSessionId: String? = null
        var mTimeToLive: String? = null
        var mSessionExpireTime: Date? = null


        init {
            initBaseLoginMap()
        }

        /**
         * Language and locale come from Utils once, at construction, and this map is assigned
         * nowhere else. All other login maps start as copies of it.
         */
        private fun initBaseLoginMap() {
            baseLoginMap = object : HashMap<String, String>() {
                init {
                    put(RequestConstants.COMMAND, COMMAND)
                    put(RequestConstants.DEVICE, DEVICE)
                    put(RequestConstants.SYNC_OPERATION, SYNC_OPERATION)
                    put(RequestConstants.DEVICE_ID, DEVICE_ID)
                    put(RequestConstants.VERSION, VERSION)
                    put(RequestConstants.ICHARSET, CHAR_SET)
                    put(RequestConstants.LANGUAGE, Utils.getLanguage())
                    put(RequestConstants.LOCALE, Utils.getLocale())
                }
            }
        }

        /**
         * Built from this session, the repository and baseLoginMap.
         */
        private fun initLoginMap() {
            loginMap = SessionLoginMap(this, this@RequestRepository, baseLoginMap)
        }

        fun buildSsoStartLoginMap(): HashMap<String, String> {
            return object : HashMap<String, String>(baseLoginMap) {
                init {
                    put(RequestConstants.ACTION, ACTION_SESSION_START)
                }
            }
        }

        /**
         * Same as the start map, except that ACTION holds ACTION instead of ACTION_SESSION_START.
         */
        fun buildSsoFinishLoginMap(): HashMap<String, String> {
            return object : HashMap<String, String>(baseLoginMap) {
                init {
                    put(RequestConstants.ACTION, ACTION)
                }
            }
        }

        /**
         * Expiry is the current time plus the TTL in seconds. Example: ttl "1800" set at 12:00:00
         * gives 12:30:00. The same time is written to persistentCookieStore, so both expiry checks
         * agree. A negative TTL gives a time in the past.
         */
        private fun buildSessionExpireTime() {
            val calendar = GregorianCalendar()
            val current = Date()
            calendar.time = current
            val ttlInt = Integer.valueOf(mTimeToLive)
            calendar.add(Calendar.SECOND, ttlInt)
            mSessionExpireTime = calendar.time
            persistentCookieStore.setSessionTime(mSessionExpireTime)
        }

        /**
         * Chosen by proceedWithLogin when isTest is true, which is the case for checkSession.
         */
        fun  buildCheckCallback(listener: CatalogNetworkListener<in String>) : Callback<String>{
            return  SessionBuildCheckCallback(listener)

        }

        /**
         * Unlike the check callback, this one also receives the Session, for renewSession.
         */
        fun buildResponseCallback(listener: CatalogNetworkListener<in String>): Callback<String> {
            return SessionBuildResponseCallback(this, listener)
        }

        /**
         * Without SSO, a connection test sends ACTION_VERIFY_CREDENTIALS and every other login
         * sends ACTION. The user name and password are added only when SSO is off; an SSO login
         * sends just the base parameters and an action.
         */
        fun getTempLoginMap(serverConfiguration: ServerConfiguration, connectionTest: Boolean): HashMap<String, String> {
            val map: HashMap<String, String> = HashMap(baseLoginMap)
            if (connectionTest && !serverConfiguration.isSsoEnabled()) {
                map[RequestConstants.ACTION] = ACTION_VERIFY_CREDENTIALS
            } else
                map[RequestConstants.ACTION] = ACTION
            if(!serverConfiguration.isSsoEnabled()) {
                map[RequestConstants.NQUSER] = serverConfiguration.username
                map[RequestConstants.NQPASSWORD] = serverConfiguration.password
            }
            return map
        }

        /**
         * Takes the language from the device's default Locale, not from Utils as baseLoginMap
         * does. The sync field is always "1".
         */
        fun getLightSsoLoginMap(serverConfiguration: ServerConfiguration): HashMap<String, String> {
            val map = HashMap<String, String>()
            map[RequestConstants.J_USERNAME] = serverConfiguration.username
            map[RequestConstants.J_PASSWORD] = serverConfiguration.password
            val language = Locale.getDefault().language
            map[RequestConstants.J_LANGUAGE] = language
            map[RequestConstants.J_SYNC] = "1"
            return map
        }

        /**
         * Each parsed folder becomes one catalog folder row under the default server's nickname,
         * and all rows are sent in a single UPDATE_CATALOG_HOME operation. With no default
         * configuration the !! throws; the catch logs it and nothing is written.
         */
        fun updateRootCatalogFolders() {
            if (folderItems.size > 0) {
                try {
                    val catalogItems = ArrayList<CatalogItem>()
                    for (folderItem in folderItems) {
                        val catalogItem = CatalogItem()
                        catalogItem.mServerNickname = serverManager.defaultConfig!!.nickname
                        catalogItem.path = folderItem.path
                        catalogItem.signature = "CATALOG_HOME"
                        catalogItem.caption = folderItem.caption
                        catalogItem.mFolder = 1
                        catalogItems.add(catalogItem)
                    }
                    val insertCount = catalogProvider.operate(CatalogProvider.UPDATE_CATALOG_HOME, catalogItems)
                    ObiLog.v(TAG, "Inserted folder items: $insertCount")

                } catch (ex: Exception) {
                    ObiLog.e(TAG, "Error updating root catalog")
                    ex.printStackTrace()
                }

            }
        }

        fun renewSessionSynchronous(serverConfiguration: ServerConfiguration, connectionTest: Boolean): String? {
            return dispatchSynchronousSessionRequest(serverConfiguration, connectionTest)

        }

        /**
         * Uses the credential and action map from getTempLoginMap and an EmptyResponseCallback.
         */
        private fun dispatchSynchronousSessionRequest(serverConfiguration: ServerConfiguration, connectionTest: Boolean): String? {
            return dispatchSynchronousSessionRequest(serverConfiguration, getTempLoginMap(serverConfiguration, connectionTest), EmptyResponseCallback(), connectionTest)
        }

        /**
         * Blocking. The full light SSO URL has the base URL removed, so the request path is
         * relative to baseUrl: with base B and full URL B followed by x, the path is x. Any
         * failure is logged and gives null.
         */
        fun dispatchSyncrhonousLightSsoRequest(serverConfiguration: ServerConfiguration): String? {

            var response: String? = null
            val requestBuilder = ObiStringRequest.Builder()
            val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration)
            val lightSsoUrl = UrlBuilder.buildLighSsoLoginUrl(serverConfiguration).replace(baseUrl, "", false)
            requestBuilder.setRequestParams(getLightSsoLoginMap(serverConfiguration))
                    .setCookieManager(cookieManager)
                    .setMethod(RequestConstants.RequestMethod.POST)
                    .setUrl(lightSsoUrl)
                    .setBaseUrl(baseUrl).setCallback(null).setSynchronous(true)

            if (serverConfiguration.isSsoEnabled()) {
                val allSessionCookies = synthesizeAllSessionCookies()
                if (allSessionCookies != null)
                    requestBuilder.setHeader("Cookie", allSessionCookies)
            }
            val stringRequest = requestBuilder.create()

            ObiLog.v(TAG, "LightSSO syncSess Url - " + stringRequest.baseUrl + stringRequest.url)
            try {
                val call = stringRequest.callFuture(RequestConstants.REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                val responseCall = call!!.execute()
                response = responseCall.body()
                ObiLog.v(TAG, "LightSSO SyncResponse - $response")
            } catch (e: Exception) {
                ObiLog.e(TAG, "Error during synchronous request $stringRequest -- ${e.message}")
            }
            return response

        }

        /**
         * Sends the same request as above but returns the whole Retrofit Response, so callers can
         * read the status code. An HTTP error status still gives a non-null Response; only an
         * exception gives null.
         */
        fun dispatchSyncrhonousLightSsoRequestAsResponse(serverConfiguration: ServerConfiguration): Response<String>? {

            var response: Response<String>? = null
            var body: String? = null
            val requestBuilder = ObiStringRequest.Builder()
            val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration)
            val lightSsoUrl = UrlBuilder.buildLighSsoLoginUrl(serverConfiguration).replace(baseUrl, "", false)
            requestBuilder.setRequestParams(getLightSsoLoginMap(serverConfiguration))
                    .setCookieManager(cookieManager)
                    .setMethod(RequestConstants.RequestMethod.POST)
                    .setUrl(lightSsoUrl)
                    .setBaseUrl(baseUrl).setCallback(null).setSynchronous(true)

            if (serverConfiguration.isSsoEnabled()) {
                val allSessionCookies = synthesizeAllSessionCookies()
                if (allSessionCookies != null)
                    requestBuilder.setHeader("Cookie", allSessionCookies)
            }
            val stringRequest = requestBuilder.create()

            ObiLog.v(TAG, "LightSSO syncSess Url - " + stringRequest.baseUrl + stringRequest.url)
            try {
                val call = stringRequest.callFuture(RequestConstants.REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                response = call!!.execute()
                body = response.body()
                ObiLog.v(TAG, "LightSSO SyncResponse - $body")
            } catch (e: Exception) {
                ObiLog.e(TAG, "Error during synchronous request $stringRequest -- ${e.message}")
                ObiLog.e(TAG, "Interrupt")
                if (e.stackTrace != null) {
                    for (trace in e.stackTrace) {
                        ObiLog.e(TAG, trace.toString())
                    }
                }
            }
            return response

        }


        /**
         * Order matters here. Without SSO, the cookie store is emptied and the light SSO post goes
         * out first, through the same cookieManager the login then uses. EOF, timeout and socket
         * failures return null. Other exceptions thrown by the call leave this method. With
         * connectionTest false, the answer is parsed into this Session.
         */
        fun dispatchSynchronousSessionRequest(serverConfiguration: ServerConfiguration, paramMap: Map<String, String>, callback: EmptyResponseCallback<String>, connectionTest: Boolean): String? {
            var response: String? = null
            if (!serverConfiguration.isSsoEnabled()) {
                clearCookies()
                executeSynchronousLightSsoRequest(serverConfiguration)
            }
            val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration)
            val loginUrl = UrlBuilder.buildLoginUrl(serverConfiguration).replace(baseUrl, "", false)
            val requestBuilder = ObiStringRequest.Builder().setMethod(RequestConstants.RequestMethod.POST).setCookieManager(cookieManager)
                    .setRequestParams(paramMap)
                    .setSynchronous(true)
                    .setCallback(callback)
                    .setBaseUrl(baseUrl).setUrl(loginUrl)
                    .setTag("test" + serverConfiguration.nickname)
            // Send the session cookies along for SSO connections
            if (serverConfiguration.isSsoEnabled()) {
                val allSessionCookies = synthesizeAllSessionCookies()
                if (allSessionCookies != null)
                    requestBuilder.setHeader("Cookie", allSessionCookies)
            }
            val stringRequest = requestBuilder.create()

            ObiLog.v(TAG, "syncSess Url - " + stringRequest.baseUrl + stringRequest.url)
            try {
                val call = stringRequest.callFuture(RequestConstants.REQUEST_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                val responseCall = call!!.execute()
                response = responseCall.body()
            } catch (e: EOFException) {
                e.printStackTrace()
                return response
            } catch (e: SocketTimeoutException) {
                ObiLog.e(TAG, "Error during synchronous request $stringRequest -- ${e.message}")
                return response
            } catch (e: SocketException) {
                ObiLog.e(TAG, "Error during synchronous request $stringRequest -- ${e.message}")
                return response
            }

            // Manage Response
            try {
                ObiLog.v(TAG, "SyncResponse - $response")
                if (!connectionTest) {
                    // A null body makes response!! throw, which the catch below logs. Parse errors
                    // are also only logged, and the raw answer is still returned to the caller.
                    parseable.populate(response!!, this)
                }
            } catch (e: Exception) {
                ObiLog.e(TAG, "Error during synchronous request $stringRequest -- ${e.message}")
                ObiLog.e(TAG, "Interrupt")
                if (e.stackTrace != null) {
                    for (trace in e.stackTrace) {
                        ObiLog.e(TAG, trace.toString())
                    }
                }
            }

            return response
        }

        /**
         * Unlike the synchronous login, this runs the blocking light SSO request even for SSO
         * configurations. It then sends the connection test login asynchronously. If the request
         * cannot be created or sent, the callback receives the exception's cause, which may be
         * null.
         */
        fun testSession(callback: SimpleResponseCallback, serverConfiguration: ServerConfiguration) {
            clearCookies()
            ObiLog.v(TAG, "Cookies - " + persistentCookieStore.getCookieStringByHost(serverConfiguration.host))
            val requestBuilder = ObiStringRequest.Builder()
            val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration)
            val loginUrl = UrlBuilder.buildLoginUrl(serverConfiguration).replace(baseUrl, "", false)

            executeSynchronousLightSsoRequest(serverConfiguration)

            requestBuilder.setCookieManager(cookieManager)
                    .setRequestParams(getTempLoginMap(serverConfiguration, true))
                    .setMethod(RequestConstants.RequestMethod.POST).setBaseUrl(baseUrl).setUrl(loginUrl).setCallback(callback)
                    .setTag("test" + serverConfiguration.nickname)
            // Send the session cookies along for SSO connections
            if (serverConfiguration.isSsoEnabled()) {
                val allSessionCookies = synthesizeAllSessionCookies()
                if (allSessionCookies != null)
                    requestBuilder.setHeader("Cookie", allSessionCookies)
            }
            try {

                val stringRequest = requestBuilder.create()
                ObiLog.v(TAG, "TestParams - " + stringRequest.baseUrl + stringRequest.url)
                ObiLog.v(TAG, "TestUrl - " + stringRequest.url!!)
                ObiLog.v(TAG, "TestTag - " + stringRequest.tag!!)
                stringRequest.call()
            } catch (ex: Exception) {
                val exMessage = ex.message
                ObiLog.e(TAG, "Failed to create ObiStringRequest - $exMessage")
                callback.onFailure(null, ex.cause)
            }

        }

        /**
         * For both kinds of configuration the login goes through the check callback. Without SSO,
         * the blocking light SSO request runs first on the calling thread.
         */
        fun checkSession(listener: CatalogNetworkListener<in String>, serverConfiguration: ServerConfiguration) {
            if (serverConfiguration.isSsoEnabled()) {
                proceedWithLogin(serverConfiguration, listener,true)
            } else {
                executeSynchronousLightSsoRequest(serverConfiguration)
                proceedWithLogin(serverConfiguration, listener,true)
            }
        }

        fun renewSession(listener: CatalogNetworkListener<in String>, serverConfiguration: ServerConfiguration) {
            if (serverConfiguration.isSsoEnabled()) {
                proceedWithLogin(serverConfiguration, listener)
            } else {
                executeSynchronousLightSsoRequest(serverConfiguration)
                proceedWithLogin(serverConfiguration, listener)
            }
        }

        /**
         * Builds a fresh login map each time. For SSO it removes the user and password keys if
         * they are present, and it picks the callback from isTest. Only IllegalArgumentException
         * is caught here and passed to the listener.
         */
        private fun proceedWithLogin(serverConfiguration: ServerConfiguration, listener: CatalogNetworkListener<in String>, isTest: Boolean = false) {
            val requestBuilder = ObiStringRequest.Builder()
            val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration)
            val loginUrl = UrlBuilder.buildLoginUrl(serverConfiguration).replace(baseUrl, "", false)
            initLoginMap()
            if(serverConfiguration.isSsoEnabled()) {
                loginMap.remove(RequestConstants.NQUSER)
                loginMap.remove(RequestConstants.NQPASSWORD)
            }
            requestBuilder.setCookieManager(cookieManager)
                    .setRequestParams(loginMap)
                    .setMethod(RequestConstants.RequestMethod.POST).setBaseUrl(baseUrl).setUrl(loginUrl).setCallback(
                            if(!isTest) buildResponseCallback(listener) else buildCheckCallback(listener))
                    .setTag("SessionTag")
            // Send the session cookies along for SSO connections
            if (serverConfiguration.isSsoEnabled()) {
                val allSessionCookies = synthesizeAllSessionCookies()
                if (allSessionCookies != null)
                    requestBuilder.setHeader("Cookie", allSessionCookies)
            }
            try {
                val stringRequest = requestBuilder.create()
                ObiLog.v(TAG, "syncCookies - host " + serverConfiguration.host)
                ObiLog.v(TAG, "syncSess Url - " + stringRequest.url!!)


                stringRequest.call()
            }
            catch (ex:java.lang.IllegalArgumentException) {
                ex.printStackTrace()
                listener.onCatalogOperationFailed(ex.message!!)
            }
        }

        /**
         * The report path is sent twice: URL-encoded as _xdo in the query string, and as xdo in
         * the POST parameters. The stored cookies go along whether SSO is on or off. Any failure
         * to build or send the request reaches the callback as onFailure(null, ex).
         */
        fun getPublisherMetadata(serverConfiguration: ServerConfiguration, path: String, callback: Callback<String>) {
            val publisherReportPath = getPublisherReportPath(path)
            val requestUrl = "xmlpserver/servlet/action?action=listlayoutdefinitionandparameters&_xdo=${URLEncoder.encode(publisherReportPath, "UTF-8")}&_xuil=en"
            val requestBuilder = ObiStringRequest.Builder()

            val baseUrl = UrlBuilder.buildBaseUrl(serverConfiguration)
            val urlParameters = buildPublisherMetadataParams(publisherReportPath)

            requestBuilder.setCookieManager(cookieManager).setMethod(RequestConstants.RequestMethod.POST).setRequestParams(urlParameters)
                    .setBaseUrl(baseUrl)
                    .setUrl(requestUrl).setCallback(callback)
            val allSessionCookies = synthesizeAllSessionCookies()
            if (allSessionCookies != null)
                requestBuilder.setHeader("Cookie", allSessionCookies)
            try {
                val stringRequest = requestBuilder.create()
                ObiLog.v("Publisher Metadata", "Sending request...")
                stringRequest.call()
            } catch (ex: Exception) {
                ObiLog.e("Publisher Metadata", "error: " + ex.message)
                callback.onFailure(null, ex)
            }

        }

        /**
         * Examples: "/shared/Sales/R" becomes "/Sales/R", and "/users/u1/R" becomes "/~u1/R". Only
         * the first match is replaced. A path such as "/sharedX" passes the check but contains no
         * "/shared/", so it stays the same.
         */
        fun getPublisherReportPath(path: String): String {
            var path = path
            if (path.startsWith("/shared")) {
                path = path.replaceFirst("/shared/", "/")
            } else if (path.startsWith("/users/")) {
                path = path.replaceFirst("/users/", "/~")
            }
            return path
        }

        /**
         * These are the POST parameters for the metadata request above.
         */
        fun buildPublisherMetadataParams(path: String): HashMap<String, String> {
            val map = HashMap<String, String>()
            map["_xuil"] = "en"
            map["action"] = "listlayoutdefinitionandparameters"
            map["xdo"] = path
            return map
        }

        /**
         * Blocking. Only HTTP 500 counts as bad credentials. Any other status, 401 included,
         * reaches onSuccess. A request that throws gives a null Response and therefore onFailure.
         */
        fun testCredentialsNonSSO(serverConfiguration: ServerConfiguration, callback: TestCredentialsCallback) {
            val response = dispatchSyncrhonousLightSsoRequestAsResponse(serverConfiguration)
            if (response != null) {
                if (response.code() == HttpURLConnection.HTTP_INTERNAL_ERROR)
                    callback.onFailure()
                else
                    callback.onSuccess()
            } else
                callback.onFailure()
        }

        /**
         * Swaps in placeholder credentials for a light SSO post. The helper catches its own
         * exceptions, so the real values are always restored before the result is judged. Status
         * 500 means not SSO, 200 or 404 means SSO, and any other status or no response means
         * INVALID.
         */
        fun checkServerConfigType(serverConfiguration: ServerConfiguration, callback: CheckServerConfigTypeCallback) {
            var configType = ServerConfigType()
            val username = serverConfiguration.username
            val password = serverConfiguration.password
            serverConfiguration.username = "dummyUser"
            serverConfiguration.password = "dummyPass"
            val response = dispatchSyncrhonousLightSsoRequestAsResponse(serverConfiguration)
            serverConfiguration.username = username
            serverConfiguration.password = password
            if (response != null) {
                val respCode = response.code()
                if (respCode == HttpURLConnection.HTTP_INTERNAL_ERROR)
                    configType.result = ServerConfigType.RESULT_TYPE.IS_NOT_SSO
                else if (respCode == HttpURLConnection.HTTP_OK || respCode == HttpURLConnection.HTTP_NOT_FOUND)
                    configType.result = ServerConfigType.RESULT_TYPE.IS_SSO
                else
                    configType.result = ServerConfigType.RESULT_TYPE.INVALID
            } else
                configType.result = ServerConfigType.RESULT_TYPE.INVALID
            callback.onResponse(configType)
        }

        /**
         * Driven by field names: each field named TAG_X gives an element name, and the ATTR fields
         * whose names contain X give the attribute names read from that element.
         */
        inner class Parseable {
            private val TAG = "Parseable"
            private val TAG_PREFIX = "TAG"
            private val ATTR_PREFIX = "ATTR"

            @Throws(XmlPullParserException::class, IOException::class, IllegalAccessException::class, NoSuchFieldException::class)
            fun populate(xmlString: String, self: Any) {
                ObiLog.v(TAG, "ParseablePopulateLoginResponse - $xmlString")
                try {
                    val attrMap = buildFieldMap(self)
                    if (xmlString.isEmpty()) {
                        throw XmlPullParserException("Error - Empty response...")
                    }
                    for (tag in attrMap.keys) {

                        val factory = XmlPullParserFactory.newInstance()
                        val parser = factory.newPullParser()
                        parser.setInput(StringReader(xmlString))
                        val attributes = attrMap[tag]
                        parse(parser, tag, attributes!!, self)

                    }
                    // Refresh folders
                    folderItems.clear()
                    populateFolderItems(xmlString)
                    if (folderItems.size > 0) {
                        updateRootCatalogFolders()
                    }
                    refreshCookies()
                } catch (e: XmlPullParserException) {
                    ObiLog.e(TAG, "Failed to parse items - XmlPullParserException")
                    throw e
                } catch (e: IOException) {
                    ObiLog.e(TAG, "Failed to parse items - IOException")
                    throw e
                } catch (e: NoSuchFieldException) {
                    ObiLog.e(TAG, "Failed to parse items - NoSuchFieldException")
                    throw e
                } catch (e: IllegalArgumentException) {
                    ObiLog.e(TAG, "Failed to parse items - IllegalArgumentException")
                    throw e
                } catch (e: IllegalAccessException) {
                    ObiLog.e(TAG, "Failed to parse items - IllegalAccessException")
                    throw e
                }

            }

            /**
             * All of its errors are logged and swallowed, so a folder that fails to parse does not
             * fail the login. Matches are collected in Session's folderItems through parse.
             */
            protected fun populateFolderItems(xmlString: String) {
                try {
                    val attrMap = buildFieldMap(FolderItem())
                    for (tag in attrMap.keys) {
                        val self = FolderItem()
                        val factory = XmlPullParserFactory.newInstance()
                        val parser = factory.newPullParser()
                        parser.setInput(StringReader(xmlString))
                        val attributes = attrMap[tag]
                        parse(parser, tag, attributes!!, self)
                    }
                } catch (e: XmlPullParserException) {
                    ObiLog.e(TAG, "Failed to parse items", e)

                } catch (e: IOException) {
                    ObiLog.e(TAG, "Failed to parse items", e)

                } catch (e: NoSuchFieldException) {
                    ObiLog.e(TAG, "Failed to parse items", e)

                } catch (e: IllegalArgumentException) {
                    ObiLog.e(TAG, "Failed to parse items", e)

                } catch (e: IllegalAccessException) {
                    ObiLog.e(TAG, "Failed to parse items", e)

                }

            }

            @Throws(XmlPullParserException::class, IOException::class, IllegalArgumentException::class, NoSuchFieldException::class, IllegalAccessException::class)
            protected fun parse(parser: XmlPullParser, elementName: String, attributes: List<String>, session: Any) {
                var renewedSession = session
                var eventType = parser.next()
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // If this is the start of an element
                    if (eventType == XmlPullParser.START_TAG) {
                        if (elementName == parser.name) {
                            for (attr in attributes) {
                                setMe(attr, parser.getAttributeValue(null, attr), renewedSession)
                            }
                            if (renewedSession is FolderItem) {
                                folderItems.add(renewedSession)
                                renewedSession = FolderItem()
                            }
                        }
                    }
                    eventType = parser.next()
                }
            }

            @Throws(NoSuchFieldException::class, IllegalArgumentException::class, IllegalAccessException::class)
            private fun setMe(fldName: String?, fldValue: String?, self: Any?) {
                val mirror = Mirror()
                if (fldName == null) {
                    ObiLog.e(TAG, "fldName is null")
                }
                if (fldValue == null) {
                    Log.w(TAG, "fldValue is null")
                }
                if (self == null) {
                    Log.w(TAG, "self is null")
                }
                mirror.invokeDeclaredSetter(self, fldName, fldValue)
            }

            @Throws(IllegalArgumentException::class, IllegalAccessException::class)
            private fun buildFieldMap(self: Any): Map<String, List<String>> {
                val attrMap = HashMap<String, List<String>>()
                val fields = self.javaClass.declaredFields
                for (fld in fields) {
                    if (fld.name != TAG_PREFIX && fld.name.startsWith(TAG_PREFIX)) {
                        fld.isAccessible = true
                        val tag = fld[self] as String
                        attrMap[tag] = getAttributes(fields, fld.name, self)
                    }
                }
                return attrMap
            }

            @Throws(IllegalArgumentException::class, IllegalAccessException::class)
            private fun getAttributes(fields: Array<Field>, elementName: String, self: Any): List<String> {
                val attrs = ArrayList<String>()
                // Isolate name of attribute from field name
                val elementSplit = elementName.split("_".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val prefix = elementSplit[1]
                for (fld in fields) {

                    if (fld.name.startsWith(ATTR_PREFIX) && fld.name.contains(prefix)) {
                        fld.isAccessible = true
                        attrs.add(fld[self] as String)
                    }
                }
                return attrs
            }
        }
    }
}
