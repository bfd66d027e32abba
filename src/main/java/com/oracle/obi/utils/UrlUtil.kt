/*
 * Rewrites share links that contain the publisher token into a direct xdo servlet URL requesting
 * PDF output, keeping the scheme, host and port that java.net.URL parses out.
 */
package com.oracle.obi.utils

import java.net.MalformedURLException
import java.net.URL

internal object UrlUtil {
    val TAG = "UrlUtil"

    private const val PUBLISHER_TOKEN = "bipublisherEntry"
    private const val PUBLISHER_PATH_START_TOKEN = "bipPath="
    private const val PUBLISHER_PATH_END_TOKEN = "&bipParams"
    private const val PUBLISHER_URL_SUFFIX = "&_xmode=2&_xf=pdf&_xpt=1&_xpf="
    private const val PUBLISHER_URL_MIDDLE = "/xmlpserver/servlet/xdo?&_xdo="

    @Throws(MalformedURLException::class)
    fun extractHost(seedUrl: String): String {
        val url = URL(seedUrl)
        return url.host
    }

    @Throws(MalformedURLException::class)
    fun extractPort(seedUrl: String): String {
        val url = URL(seedUrl)
        return url.port.toString()
    }

    @Throws(MalformedURLException::class)
    private fun extractScheme(seedUrl: String): String {
        val url = URL(seedUrl)
        return url.protocol
    }

    private fun extractBipPath(seedUrl: String): String? {
        val startToken = PUBLISHER_PATH_START_TOKEN
        val endToken = PUBLISHER_PATH_END_TOKEN

        // Both tokens are found by first occurrence; if the end token comes before the start
        // token, substring throws and transformShareUrl returns the seed URL.
        val s = seedUrl.indexOf(startToken)
        val e = seedUrl.indexOf(endToken)

        return if (s != -1 && e != -1) {
            seedUrl.substring(s + startToken.length, e)
        } else {
            null
        }
    }

    fun transformShareUrl(seedUrl: String): String? {
        try {
            // Links without the token come back unchanged, as do links that fail to parse, after
            // logging; a missing path token gives null.
            if (seedUrl.contains(PUBLISHER_TOKEN)) {
                val scheme = extractScheme(seedUrl)
                val host = extractHost(seedUrl)
                val port = extractPort(seedUrl)
                val bipPath = extractBipPath(seedUrl)

                return if (scheme != null && host != null && port != null && bipPath != null) {
                    "$scheme://$host${if (port == "-1") "" else ":$port"}$PUBLISHER_URL_MIDDLE$bipPath$PUBLISHER_URL_SUFFIX"
                } else {
                    null
                }
            }
        } catch (e: Exception) {
            ObiLog.e(TAG, "transformUrl failed - ${e.message}")
        }
        return seedUrl
    }
}
