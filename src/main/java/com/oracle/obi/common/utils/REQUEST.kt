/*
 * Gathers shared constants for talking to the analytics server: intent request and result codes,
 * network failure codes, encodings, header values, user agents, timeouts, URL fragments and query
 * parameter names. Every member is a fixed val except CURRENT_USER_AGENT, a global var that starts
 * as the tablet string and can be reassigned by any caller. Numeric codes repeat across groups;
 * for example, 1 is both REQUEST_CODE_SEARCH and NO_NETWORK, so a value only has meaning within
 * its own group.
 */
package com.oracle.obi.common.utils

object REQUEST {

    /**
     * Same numbers as RESPONSE_STATUS.FAILURE and SUCCESS, 0 and 1.
     */
    val LIGHT_SSO_FAILURE = 0

    val LIGHT_SSO_SUCCESS = 1

    // // Constants
    // Intent
    val REQUEST_CODE_SEARCH = 1

    val REQUEST_CODE_CONNECTION = 2

    val REQUEST_CODE_VIEW_SHARE_LINK = 10

    val RESULT_CODE_USER_CANCELLED = 15

    val RESULT_CODE_CONNECTION_CHANGED = 20

    // // Connections
    // Network Connection
    val NO_NETWORK = 1

    /**
     * These 1 to 4 codes differ from ReachabilityTask's own NO_NETWORK, HOST_UNRESOLVED and
     * PING_FAILURE, which are 13, 12 and 11.
     */
    val HOST_UNRESOLVED = 2

    val SOCKET_FALIURE = 3

    val PING_FAILURE = 4

    // Network Response Codes
    val REACHABILITY_SUCCESS = 0

    // Server Encoding
    val UTF_8 = "utf-8"

    val VAL_URL_GENERATOR = "qualified"

    val LATIN_1 = "ISO-8859-1"

    /**
     * Case matters for a plain string match: this marker is uppercase while HTML_TAG is lowercase.
     */
    val HTML_RESPONSE_INDICATOR = "<!DOCTYPE HTML>"

    val HTML_TAG = "<html"

    // summary view, error tags
    val ERROR_1001 = "<error c=\"1001\""

    // Headers
    val ACCEPT = "application/vnd.rim.html,text/html,text/vnd.sun.j2me.app-descriptor,image/vnd.rim.png,image/jpeg,application/x-vnd.rim.pme.b,application/vnd.rim.ucs,image/gif;anim=1,application/vnd.rim.jscriptc;v=0-8-72,application/x-javascript,application/vnd.rim.css;v=1,text/css;media=screen,*/*;q=0.5"

    val ACCEPT2 = "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"

    val USER_AGENT_HEADER = "User-Agent"

    val ACCEPT_HEADER = "accept"

    // User agents
    val IOS_USER_AGENT_MOBILE = "Mozilla/5.0 (iPhone; CPU iPhone OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Mobile/9A334 OBIM/2.0"

    val IOS_USER_AGENT = "Mozilla/5.0 (iPad; CPU OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Mobile/9A334 OBIM/2.0"

    /** Changing values for user-agent */
    var CURRENT_USER_AGENT = IOS_USER_AGENT

    /**
     * Both user-agent strings above already end with this exact suffix.
     */
    val OBI_USER_AGENT_SUFFIX = " OBIM/2.0"

    val ERROR_CODE_TAG = "Error Codes"

    val JSON_ERROR_CODE_TOKEN = "fatal"

    /**
     * Milliseconds: 60000 is 60 seconds, matching ReachabilityTask's DEFAULT_TIMEOUT of 60 * 1000;
     * the pessimistic value is 5 seconds.
     */
    val REQUEST_TIMEOUT_MS = 60000

    val REQUEST_TIMEOUT_PESSIMISTIC_MS = 5000

    val AMPERSAND = "&"

    val EQUALS = "="

    /**
     * Percent-encoded form of a forward slash.
     */
    val ENCODED_SLASH = "%2F"

    // Actions
    val POST = "POST"

    val GET = "GET"

    val FORWARD_SLASH = "/"

    // Links
    val PROTOCOL_SEPARATOR = "://"

    /**
     * Ends with a slash so a path can be appended directly.
     */
    val APP_URI_PREFIX = "android-app://com.oracle.obi/"

    // Actual parameters:
    val COMMAND = "command"

    val ACTION = "action"

    val SAVE_LANG_PREF = "saveLangPref"

    val ICHARSET = "icharset"

    /**
     * Used to *request* for syncing
     */
    val SYNC_OPERATION = "syncOperation"

    /** Pertaining to OBIEE Sessions */
    val NQUSER = "NQUSER"

    val NQPASSWORD = "NQPASSWORD"

    /** Pertaining Device Identification. */
    val LANGUAGE = "lang"

    val DEVICE = "device"

    val OPTIMIZED = "optimized"

    /**
     * The current device id.
     */
    val DEVICE_ID = "deviceId"

    val VERSION = "version"

    /**
     * Locale preferences.
     */
    val LOCALE = "locale"

    val J_USERNAME = "j_username"

    val J_PASSWORD = "j_password"

    val J_LANGUAGE = "j_language"

    val J_SYNC = "j_sync"

    /** Auth Fields */
    val NQID = "NQID"

    val SCID = "_scid"

    /** Sync related */
    val MRLISTS = "mrlists"

    /** Catalog related */
    val FILTER_ID = "filterID"

    val FILTER_NAME = "filterName"

    val RECURSIVE = "recursive"

    val FOLLOW_LINKS = "followLinks"

    val MASK = "mask"

    /** Catalog related */
    val REQUEST_PATH = "path"

    val WITH_PERM = "withperm"

    val RECURSE = "recurse"

    val WITH_PERM_MASK = "withpermmask"

    val URL_GENERATOR = "urlGenerator"

    val EXT_INFO = "extInfo"

    /** Dashboard configuration */
    val MY_DASH = "myDash"

    val STANDARD_PORT_HTTP = 80

    val STANDARD_PORT_SSL = 443

    val SAW_DLL = "saw.dll"

    /**
     * Cookie name, distinct from the NQID request parameter name.
     */
    val NQID_COOKIE = "ORA_BIPS_NQID"

    /* Miscellaneous */
    val ALERT_PATH = "AlertPath"
}
