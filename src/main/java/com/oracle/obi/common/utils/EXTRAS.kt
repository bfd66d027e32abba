/*
 * Shared string keys for intent extras, action names, URL tokens and the content provider
 * authority.
 */
package com.oracle.obi.common.utils

import android.content.ContentResolver
import android.net.Uri

object EXTRAS {
    val STARTUP = "startUp"
    val EXTRA_CONNECTION_SHARED_LINK="sharedLink"
    val EXTRA_SHARE_URL="shareUrl"
    val EXTRA_CAPTION="caption"
    val LINK_SHARE = "LINK_SHARE"
    val TOKEN_XMLPSERVER = "xmlpserver"
    val TOKEN_BRIEFING_BOOK = "DownloadBriefbook"
    val CATALOG_ITEM_PARCEL = "CATALOG_ITEM_PARCEL"
    val SERVER_CONFIGURATION_PARCEL = "SERVER_CONFIGURATION_PARCEL"
    val HOST_URL = "host_url"

    val OPEN_ALERT_REPORT_ACTION = "open_report_alert"
    val OPEN_ALERTS_SECTION_ACTION = "open_alerts"
    val CONTENT_AUTHORITY = "com.oracle.obi"
    val URL_TYPE_ALERT = "alert_type_url"
    val BASE_CONTENT_URI = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + CONTENT_AUTHORITY)
    val UPDATE_FRAGMENTS = "UPDATE_FRAGMENTS"
}
