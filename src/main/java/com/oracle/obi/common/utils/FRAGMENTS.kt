/*
 * Tag strings, one for each screen fragment; each value is fragment_ followed by the screen name,
 * and all nine values differ.
 */
package com.oracle.obi.common.utils

/**
 * Manages various Fragment tag names.
 * do not change
 */
object FRAGMENTS {
    val RECENTS = "fragment_recents"
    val FAVORITES = "fragment_favorites"
    val CATALOG = "fragment_catalog"
    val SEARCH = "fragment_search"
    val DASHBOARD = "fragment_dashboard"
    val ALERTS = "fragment_alerts"
    val HOST_LOGIN = "fragment_host_login"
    val ACCOUNT = "fragment_account"
    val EDIT_CONNECTION = "fragment_edit_connection"
}
