package com.oracle.obi.net

import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.oracle.obi.common.models.ServerConfiguration
import com.oracle.obi.common.models.SharedConfig
import com.oracle.obi.common.utils.ArgumentUtils
import com.oracle.obi.common.utils.PREDICATES
import com.oracle.obi.common.utils.RequestConstants
import com.oracle.obi.utils.ObiLog
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

/**
 * Utility class for creating static urls for the REST API
 */
object UrlBuilder {
    private const val TAG = "UrlBuilder"

    private const val EQUALS = "="
    private const val AMPERSAND = "&"
    private const val HTTP = "http://"
    private const val HTTPS = "https://"
    private const val NQID = "&NQID="

    // Connection Share
    private const val HTTP_PROTOCOL = "http"
    private const val HTTPS_PROTOCOL = "https"
    private const val CONNECTION_SHARE_SUFFIX = "/obi/shared"
    private const val CONNECTION_SHARE_PARAMS = "?connShareParams"

    /**
     * Create a url from a base url and a list of parameters
     *
     * @param baseUrl  base url including predicate
     * @param paramMap map of request parameters (query string)
     * @return full url; if no parameter list provided, returns baseUrl
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun create(baseUrl: String, paramMap: Map<String, String>): String {
        try {
            // validateArguments reports a null argument with NullPointerException. It is rethrown
            // as IllegalArgumentException with the same message to match the declared @Throws, and
            // every public builder below follows the same pattern.
            ArgumentUtils.validateArguments(baseUrl, paramMap)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return createUrl(baseUrl, paramMap)
    }

    /**
     * Build GoogleNow friendly app deep-link url
     *
     * @param originalUrl
     * @return url recognized by GoogleNow (with app uri prefix)
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildGoogleNowFriendlyUrl(originalUrl: String): String {
        try {
            ArgumentUtils.validateArguments(originalUrl)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        val modifiedUrl = StringBuilder()
            .append(RequestConstants.APP_URI_PREFIX)
        // Every occurrence of the protocol separator is replaced, not only the first. A URL
        // without a separator is appended unchanged after the app URI prefix.
        if (originalUrl.contains(RequestConstants.PROTOCOL_SEPARATOR)) {
            modifiedUrl.append(originalUrl.replace(
                    RequestConstants.PROTOCOL_SEPARATOR,
                    RequestConstants.FORWARD_SLASH))
        } else {
            modifiedUrl.append(originalUrl)
        }

        return modifiedUrl.toString()
    }

    /**
     * Builds share url for sending to another server
     *
     * @param originalUrl
     * @return url that doesn't contain the NQID parameter and has spaces substituted to '+'
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildShareUrl(originalUrl: String): String {
        try {
            ArgumentUtils.validateArguments(originalUrl)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        // NQID is stripped before spaces are replaced; because the search targets "&NQID=", the
        // order does not change the match.
        val modifiedUrl = stripNqidParam(originalUrl)

        return encodeUrlSuffix(modifiedUrl)
    }

    /**
     * Build full url for report identified by `predicate` param
     *
     * @param serverConfiguration
     * @param predicate
     * @param paramMap
     * @return full url for report to be viewed
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildReportUrl(serverConfiguration: ServerConfiguration,
                       predicate: String,
                       paramMap: Map<String, String>): String? {
        try {
            ArgumentUtils.validateArguments(serverConfiguration, paramMap, predicate)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        // The predicate is expected to end the base in a query, since createUrl adds the
        // parameters after '&'.
        return createUrl(buildBaseUrlWithPredicate(serverConfiguration, predicate), paramMap)
    }

    /**
     * Build full url for publisher report identified by `predicate` param
     *
     * @param serverConfiguration
     * @param predicate
     * @param paramMap
     * @return full url for report to be viewed
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildPublisherReportUrl(serverConfiguration: ServerConfiguration,
                                predicate: String,
                                paramMap: Map<String, String>): String? {
        try {
            ArgumentUtils.validateArguments(serverConfiguration, paramMap, predicate)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return createUrl(buildBasePublisherUrlWithPredicate(serverConfiguration, predicate), paramMap)
    }

    /**
     * Returns Light SSO login url
     *
     * @param serverConfiguration
     * @return Light SSO login url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildLighSsoLoginUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return buildBaseLighSsoUrlWithPredicate(serverConfiguration)
    }

    /**
     * Builds login url using the configured login predicate
     *
     * @param serverConfiguration
     * @return login url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildLoginUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        // The login predicate is validated inside buildBaseUrlWithPredicate, so a null predicate
        // also ends in IllegalArgumentException.
        return buildBaseUrlWithPredicate(serverConfiguration, serverConfiguration.loginPredicate)
    }

    /**
     * Builds REST API SSO login url using provided parameters
     *
     * @param serverConfiguration
     * @param paramMap
     * @return login url with the parameters appended
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildSsoLoginUrl(serverConfiguration: ServerConfiguration,
                         paramMap: Map<String, String>): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration, paramMap)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        // buildLoginUrl validates serverConfiguration again, so the same failure surfaces as
        // IllegalArgumentException from either check.
        return createUrl(buildLoginUrl(serverConfiguration), paramMap)
    }

    /**
     * Builds REST API Recents url; paramMap is only validated, not appended
     *
     * @param serverConfiguration
     * @param paramMap
     * @return recents url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildRecentsUrl(serverConfiguration: ServerConfiguration,
                        paramMap: Map<String, String>): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration, paramMap)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return buildBaseUrlWithPredicate(serverConfiguration, serverConfiguration.recentsPredicate)
    }

    /**
     * Builds REST API Recents url
     *
     * @param serverConfiguration
     * @return recents url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildRecentsUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return buildBaseUrlWithPredicate(serverConfiguration, serverConfiguration.recentsPredicate)
    }

    /**
     * Builds REST API Request Alerts url
     *
     * @param serverConfiguration
     * @return Request Alerts url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildRequestAlertsUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return buildBaseUrlWithPredicate(serverConfiguration,
                serverConfiguration.requestAlertsPredicate)
    }

    /**
     * Builds REST API Clear Alerts url
     *
     * @param serverConfiguration
     * @return Clear Alerts url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildClearAlertsUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return buildBaseUrlWithPredicate(serverConfiguration,
                serverConfiguration.clearAlertsPredicate)
    }

    /**
     * Builds REST API Cancel Run Alerts url
     *
     * @param serverConfiguration
     * @return Cancel Run Alerts url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildCancelRunAlertsUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return buildBaseUrlWithPredicate(serverConfiguration,
                serverConfiguration.cancelAlertRunBotPredicate)
    }

    /**
     * Builds REST API Run Alerts url
     *
     * @param serverConfiguration
     * @return Run Alerts url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildRunAlertsUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return buildBaseUrlWithPredicate(serverConfiguration,
                serverConfiguration.runAlertsPredicate)
    }

    /**
     * Builds REST API Check Alert Status url
     *
     * @param serverConfiguration
     * @return Check Alert Status url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildCheckAlertStatusUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return buildBaseUrlWithPredicate(serverConfiguration,
                serverConfiguration.checkAlertStatusPredicate)
    }

    /**
     * Builds REST API ping url
     *
     * @param serverConfiguration
     * @return ping url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildPingUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return buildBaseUrlWithPredicate(serverConfiguration, serverConfiguration.pingPredicate)
    }

    /**
     * Builds REST API catalog url
     *
     * @param serverConfiguration
     * @return catalog url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildCatalogUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return buildBaseUrlWithPredicate(serverConfiguration, serverConfiguration.catalogPredicate)
    }

    /**
     * Builds REST API dashboards url
     *
     * @param serverConfiguration
     * @return dashboards url
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildDashboardsUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return buildBaseUrlWithPredicate(serverConfiguration,
                serverConfiguration.dashboardsPredicate)
    }

    /**
     * Builds REST API Connection Share url
     *
     * @param serverConfiguration
     * @return Connection Share url, or null if the url is malformed
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun buildConnectionShareUrl(serverConfiguration: ServerConfiguration): String? {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        val baseUrl: URL
        val jsonParam: String
        val encodedJson: String
        val protocol = if (serverConfiguration.isSslEnabled())
            HTTPS_PROTOCOL
        else
            HTTP_PROTOCOL
        try {
            baseUrl = URL(protocol,
                    serverConfiguration.host,
                    serverConfiguration.port,
                    "")

            // Only fields annotated with @Expose are written, so a field added to
            // ServerConfiguration is not shared unless it is annotated.
            val gson = GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create()
            jsonParam = gson.toJson(serverConfiguration)
            encodedJson = ArgumentUtils.encode(jsonParam)!!

            ObiLog.i(TAG, "baseUrl: " + baseUrl)
            // The logged JSON holds every @Expose field of the configuration.
            ObiLog.i(TAG, "jsonParam: " + jsonParam)
        } catch (e: MalformedURLException) {
            ObiLog.e(TAG, e.message)
            // Only a malformed base URL gives null; failures in serialization or encoding
            // propagate.
            return null
        }

        // The result has the form "<scheme>://<host>[:port]/obi/shared?connShareParams=<encoded
        // JSON>", which extractServerConfiguration reads back.
        return (baseUrl.toString()
                + CONNECTION_SHARE_SUFFIX
                + CONNECTION_SHARE_PARAMS
                + EQUALS
                + encodedJson)
    }

    /**
     * Extracts ServerConfiguration Object from Share URL.
     *
     * @param sharedConnectionUrl share url from which ServerConfiguration will be extracted
     * @return ServerConfiguration Object extracted from the Share URL, or null if the url is malformed
     * @throws IllegalArgumentException
     */
    @Throws(IllegalArgumentException::class)
    fun extractServerConfiguration(sharedConnectionUrl: String): ServerConfiguration? {
        try {
            ArgumentUtils.validateArguments(sharedConnectionUrl)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        val serverConfiguration: ServerConfiguration

        try {
            // The whole string is decoded before URL parsing, undoing the encoding that
            // buildConnectionShareUrl applied to the JSON.
            val shareUrl = URL(ArgumentUtils.decode(sharedConnectionUrl))
            val query = shareUrl.getQuery() ?: return null
            // Only the text between the first and second '=' of the query is kept, so JSON
            // containing '=' is cut short. A query without '=', or a URL without a query, gives a
            // null return.
            val decodedJsonFromSharedConn = query.split(EQUALS).getOrNull(1) ?: return null
            ObiLog.i(TAG, "decodedJsonFromSharedConn - " + decodedJsonFromSharedConn)

            // The JSON is read as SharedConfig and then converted, so its fields must match
            // SharedConfig rather than ServerConfiguration. Malformed or empty JSON gives a null
            // return.
            serverConfiguration = (GsonBuilder().create()
                    .fromJson(decodedJsonFromSharedConn, SharedConfig::class.java) ?: return null)
                    .toServerConfiguration()

        } catch (e: MalformedURLException) {
            e.printStackTrace()
            return null
        } catch (e: JsonParseException) {
            e.printStackTrace()
            return null
        }

        return serverConfiguration
    }

    @Throws(IllegalArgumentException::class)
    fun buildBaseUrl(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return getBaseUrl(serverConfiguration)
    }

    @Throws(IllegalArgumentException::class)
    fun buildBaseUrlWithAnalyticsPathToken(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        // The analytics path token is appended directly after host and port, with no separator
        // added.
        return getBaseUrl(serverConfiguration) + serverConfiguration.analyticsPathToken
    }

    @Throws(IllegalArgumentException::class)
    fun buildBaseUrlForActionLinkMatching(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return getNoPortBaseUrl(serverConfiguration)
    }

    @Throws(IllegalArgumentException::class)
    fun buildBaseLighSsoUrlWithPredicate(serverConfiguration: ServerConfiguration): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return getBaseUrl(serverConfiguration) + PREDICATES.PREDICATE_LIGHT_SSO
    }

    @Throws(IllegalArgumentException::class)
    fun buildMobilePrefsUrl(serverConfiguration: ServerConfiguration, predicate: String): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        // Only serverConfiguration is validated; predicate is concatenated as given, before the
        // mobile-preferences predicate.
        return getBaseUrl(serverConfiguration) + predicate + PREDICATES.PREDICATE_MOBILE_PREFERENCES
    }

    @Throws(IllegalArgumentException::class)
    fun buildBaseUrlWithPredicate(serverConfiguration: ServerConfiguration,
                                  predicate: String): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration, predicate)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        return getBaseUrl(serverConfiguration) + predicate
    }

    @Throws(IllegalArgumentException::class)
    fun buildBasePublisherUrlWithPredicate(serverConfiguration: ServerConfiguration,
                                           predicate: String): String {
        try {
            ArgumentUtils.validateArguments(serverConfiguration, predicate)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        // This produces the same string as buildBaseUrlWithPredicate for the same arguments.
        return getBaseUrl(serverConfiguration) + predicate
    }

    @Throws(IllegalArgumentException::class)
    fun addParam2Url(url: String, paramName: String, paramValue: String): String {
        try {
            ArgumentUtils.validateArguments(url)
        } catch (npe: NullPointerException) {
            throw IllegalArgumentException(npe.message)
        }

        // Only url is checked. The name and value are appended unencoded, and always after '&', so
        // url should already contain a query.
        return url + RequestConstants.AMPERSAND + paramName + RequestConstants.EQUALS + paramValue
    }

    private fun getBaseUrl(serverConfiguration: ServerConfiguration): String {
        val sb = StringBuilder()
        sb.append(getNoPortBaseUrl(serverConfiguration))
        if (serverConfiguration.port > 0) {
            sb.append(":")
            sb.append(serverConfiguration.port)
        }

        return sb.toString()
    }

    private fun getNoPortBaseUrl(serverConfiguration: ServerConfiguration): String {
        val sb = StringBuilder()
        if (serverConfiguration.isSslEnabled())
            sb.append(HTTPS)
        else
            sb.append(HTTP)

        // The host is appended as is, with no trailing slash, so any predicate joined to this base
        // must supply its own leading '/'.
        sb.append(serverConfiguration.host)

        return sb.toString()
    }

    private fun createUrl(baseUrl: String,
                          paramMap: Map<String, String>): String {
        if (paramMap.isEmpty())
            return baseUrl

        val sb = StringBuilder()
        for (key in paramMap.keys) {
            sb.append(key)
            sb.append(EQUALS)
            sb.append(paramMap[key])
            sb.append(AMPERSAND)
        }

        // Drops the trailing '&' added after the last pair. This is safe only because an empty map
        // has already returned.
        val params = sb.toString().substring(0, sb.toString().length - 1)
        // Parameters are always joined to the base with '&', never '?', so baseUrl is expected to
        // carry a query already. For example, "x?a=1" with {b=2, c=3} gives "x?a=1&b=2&c=3". Keys
        // and values are not encoded, and their order follows the map's key iteration.
        return baseUrl + AMPERSAND + params
    }

    fun map2Params(paramMap: Map<String, String>): String {
        val sb = StringBuilder()
        for (key in paramMap.keys) {
            sb.append(key)
            sb.append(EQUALS)
            sb.append(paramMap[key])
            sb.append(AMPERSAND)
        }

        // An empty map makes this substring(0, -1), which throws StringIndexOutOfBoundsException,
        // so callers must pass at least one entry.
        return sb.toString().substring(0, sb.toString().length - 1)
    }

    private fun stripNqidParam(originalUrl: String): String {
        var modifiedUrl = originalUrl

        // strip NQID parameter if any
        if (originalUrl.uppercase(Locale.getDefault()).contains(NQID)) {

            // Indexes found in the uppercased copy are applied to the original string, which
            // relies on uppercasing keeping the length unchanged.
            val startIndex = originalUrl.uppercase(Locale.getDefault()).indexOf(NQID) + NQID.length
            var endIndex = originalUrl.substring(startIndex, originalUrl.length).indexOf("&")
            if (endIndex == -1)
                endIndex = originalUrl.length
            else
                endIndex += startIndex

            // Removes "&NQID=value" up to, but not including, the next '&'. For example,
            // "r?a=1&NQID=5&b=2" becomes "r?a=1&b=2". When NQID is last, everything from "&NQID="
            // to the end is dropped. Only the first occurrence is removed.
            modifiedUrl = (originalUrl.substring(0, originalUrl.uppercase(Locale.getDefault()).indexOf(NQID))
                    + originalUrl.substring(endIndex, originalUrl.length))
        }
        return modifiedUrl
    }

    private fun encodeUrlSuffix(originalUrl: String): String {
        // Only spaces are replaced, and across the whole URL, not just the query. Other characters
        // are left as they are.
        return originalUrl.replace(" ".toRegex(), "+")
    }
}
