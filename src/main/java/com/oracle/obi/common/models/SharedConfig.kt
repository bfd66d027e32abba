/*
 * Carries one server entry under m-prefixed field names and turns it into a fresh
 * ServerConfiguration, mapping the two booleans to 1 or 0; the username, password and flags it
 * lacks keep ServerConfiguration's defaults.
 */
package com.oracle.obi.common.models

data class SharedConfig(
    val mAnalyticsPath: String,
    val mHost: String,
    val mMadPath: String,
    val mNickName: String,
    val mPort: Int,
    val mPublisherPath: String,
    val mSslEnabled: Boolean,
    val mSsoEnabled: Boolean,
    val mVaPath: String) {

    fun toServerConfiguration(): ServerConfiguration {
        return ServerConfiguration().apply {
            analyticsPath = mAnalyticsPath
            host = mHost
            madPath = mMadPath
            nickname = mNickName
            port = mPort
            publisherPath = mPublisherPath
            sslEnabled = if (mSslEnabled) 1 else 0
            ssoEnabled = if (mSsoEnabled) 1 else 0
            vaPath = mVaPath
        }
    }
}
