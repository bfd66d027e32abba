/*
 * Groups string constants in one object, read as plain vals rather than const vals. Fields ending
 * in KEY hold names, most of them dotted with a "demo." prefix. The two _VALUE fields hold
 * slash-led path strings instead.
 */
package com.oracle.obi.common.utils

object PREFS {
    val DEMO_NICKNAME_KEY = "demo.nickname"
    val DEMO_HOST_KEY = "demo.host"
    val DEMO_PORT_KEY = "demo.port"
    val DEMO_SSL_KEY = "demo.ssl"
    val DEMO_SSO_KEY = "demo.sso"
    val DEMO_SAVE_PASSWORD_KEY = "demo.savepassword"
    val DEMO_USERNAME_KEY = "demo.username"
    val DEMO_PASSWORD_KEY = "demo.password"
    val DEMO_LOCALE_KEY = "demo.locale"
    val DEMO_ANALYTICS_KEY = "demo.analytics"
    /**
     * This is a path, not a key. It pairs with DEMO_ANALYTICS_KEY, as DEMO_PUBLISHER_VALUE pairs
     * with DEMO_PUBLISHER_KEY.
     */
    val DEMO_ANALYTICS_VALUE = "/analytics/saw.dll"
    val DEMO_PUBLISHER_KEY = "demo.publisher"
    val DEMO_VA_KEY = "demo.va"
    val DEMO_MAD_KEY = "demo.mad"
    val DEMO_PUBLISHER_VALUE = "/xmlpserver"
    val DEMO_IS_DEFAULT_KEY = "demo.default"
    val DEMO_LAST_TOUCH_TIME = "demo.touch"
    /**
     * From here on the strings are camelCase words with no "demo." prefix, even where the field
     * name starts with DEMO_.
     */
    val DEMO_IS_LOADED = "demoIsLoaded"
    val DEFAUL_REPORT = "defaultReport"
    val ENABLE_LOCAL_REPORT = "enableLocalReport"
    val HISTORY_SEARCH_TERMS = "historySearchTerms"
    val IS_EULA_MISSING = "eulaLoaded"
    val FULL_SCREEN_REPORT = "fullScreenReport"
    val DEMO_IS_CONNECTED = "isConnected"
    val PROMPTS_ENABLED = "isPromptsEnabled"
}
