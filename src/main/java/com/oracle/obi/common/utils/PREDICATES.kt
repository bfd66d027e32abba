/*
 * Request suffixes for server calls, covering login, recent items, catalog, dashboards, ping,
 * alerts and mobile preferences. All but PREDICATE_LIGHT_SSO are query strings beginning with ?,
 * while that one is a path beginning with /.
 */
package com.oracle.obi.common.utils

/**
 * Request predicates.
 * DO NOT change these String values.
 */
object PREDICATES{
    val PREDICATE_LOGIN = "?smartphone"
    val PREDICATE_RECENTS = "?getMRLists"
    val PREDICATE_CATALOG = "?CatalogTreeModel"
    val PREDICATE_DASHBOARDS = "?getDashboardList"
    val PREDICATE_PING = "?ping"
    val PREDICATE_REQUEST_ALERTS = "?RequestAlerts"
    val PREDICATE_CLEAR_ALERTS = "?ClearAlerts"
    val PREDICATE_MOBILE_PREFERENCES = "?getMobilePrefs"

    val PREDICATE_LIGHT_SSO = "/bi-security-login/login"

    val PREDICATE_ALERT_RUN_BOT = "?RunIBotNow"
    val PREDICATE_ALERT_CHECK_STATUS = "?CheckInstanceStatus"
    val PREDICATE_ALERT_CANCEL_BOT = "?CancelIBotInstance"
}
