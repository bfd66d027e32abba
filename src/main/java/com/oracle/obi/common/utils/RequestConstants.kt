/*
 * Shared constants for building and reading server requests: query and form parameter names,
 * header names and values, markers for HTML or error responses, timeouts, default ports and
 * integer result codes.
 */
package com.oracle.obi.common.utils

object RequestConstants {
  /**
   * Zero marks success, kept apart from the failure codes 1 to 6 below, so any nonzero result is a
   * failure.
   */
  val REACHABILITY_SUCCESS = 0

  val UTF_8 = "utf-8"

  val LATIN_1 = "ISO-8859-1"

  val HTML_RESPONSE_INDICATOR = "<!DOCTYPE HTML>"

  val HTML_TAG = "<html"

  /**
   * Prefix of an error element with code 1001; REQUEST_FAILURE_INDICATOR is the shorter text that
   * matches an error element with any code.
   */
  val ERROR_1001 = "<error c=\"1001\""

  val ACCEPT = "application/vnd.rim.html,text/html,text/vnd.sun.j2me.app-descriptor,image/vnd.rim.png," +
      "image/jpeg,application/x-vnd.rim.pme.b,application/vnd.rim.ucs,image/gif;anim=1,application/vnd.rim.jscriptc;" +
      "v=0-8-72,application/x-javascript,application/vnd.rim.css;v=1,text/css;media=screen,*/*;q=0.5"

  val USER_AGENT_HEADER = "user-agent"

  val ACCEPT_HEADER = "accept"

  val IOS_USER_AGENT = "Mozilla/5.0 (iPad; CPU OS 5_0 like Mac OS X) AppleWebKit/534.46 (KHTML, like Gecko) Mobile/9A334 OBIM/2.0"

  /**
   * The same text ends IOS_USER_AGENT, so appending it tags another agent string the same way.
   */
  val OBI_USER_AGENT_SUFFIX = " OBIM/2.0"

  val ERROR_CODE_TAG = "Error Codes"

  val JSON_ERROR_CODE_TOKEN = "fatal"

  /**
   * Declared Long, while REQUEST_TIMEOUT_PESSIMISTIC_MS is inferred as Int; they are 20 s and 5 s.
   */
  val REQUEST_TIMEOUT_MS: Long = 20000

  val REQUEST_TIMEOUT_PESSIMISTIC_MS = 5000

  val AMPERSAND = "&"

  val EQUALS = "="

  val ENCODED_SLASH = "%2F"

  val POST = "POST"

  val GET = "GET"

  val FORWARD_SLASH = "/"

  val PROTOCOL_SEPARATOR = "://"

  val APP_URI_PREFIX = "android-app://com.oracle.obi/"

  val COMMAND = "command"

  val ACTION = "action"

  val SAVE_LANG_PREF = "saveLangPref"

  val ICHARSET = "icharset"

  val SYNC_OPERATION = "syncOperation"

  val NQUSER = "NQUSER"

  val NQPASSWORD = "NQPASSWORD"

  val LANGUAGE = "lang"

  val DEVICE = "device"

  val OPTIMIZED = "optimized"

  val DEVICE_ID = "deviceId"

  val VERSION = "version"

  val LOCALE = "locale"

  val J_USERNAME = "j_username"

  val J_PASSWORD = "j_password"

  val J_LANGUAGE = "j_language"

  val J_SYNC = "j_sync"

  val NQID = "NQID"

  val SCID = "_scid"

  val MRLISTS = "mrlists"

  val FILTER_ID = "filterID"

  val FILTER_NAME = "filterName"

  val RECURSIVE = "recursive"

  val FOLLOW_LINKS = "followLinks"

  val MASK = "mask"

  val REQUEST_PATH = "path"

  val WITH_PERM = "withperm"

  val RECURSE = "recurse"

  val WITH_PERM_MASK = "withpermmask"

  val URL_GENERATOR = "urlGenerator"

  val EXT_INFO = "extInfo"

  val MY_DASH = "myDash"

  val NO_NETWORK = 1

  val HOST_UNRESOLVED = 2

  val SOCKET_FALIURE = 3

  val PING_FAILURE = 4

  val CANCELED = 5

  val CERT_FAILURE = 6

  /**
   * Default HTTP and HTTPS ports.
   */
  val STANDARD_PORT_HTTP = 80

  val STANDARD_PORT_SSL = 443

  val SAW_DLL = "saw.dll"

  val NQID_COOKIE = "ORA_BIPS_NQID"

  val REQUEST_FAILURE_INDICATOR = "error c="

  val SESSION_NOT_INITIALIZED = "Session not initialized"

  object RequestType {
    val FAVORITE = 1
    val RECENT = 2
  }

  /**
   * Integer codes, not the HTTP method strings GET and POST above.
   */
  object RequestMethod {
    val GET = 0
    val POST = 1
  }
}
