/*
 * Describes one demo server entry parsed by Gson from JSON keys that match the property names. The
 * ssl and sso flags arrive as integers.
 */
package com.oracle.obi.common.models

import com.google.gson.annotations.SerializedName

data class DemoServer(
    @SerializedName("hostName") val hostName: String,
    @SerializedName("portNum") val portNum: Int,
    @SerializedName("serverName") val serverName: String,
    @SerializedName("serverVersion") val serverVersion: String,
    @SerializedName("ssl") val ssl: Int,
    @SerializedName("sso") val sso: Int,
    @SerializedName("userName") val userName: String,
    @SerializedName("field1") val field1: String,
    @SerializedName("userName2") val userName2: String
) {
    // Helper properties
    val isSsl: Boolean get() = ssl == 1
    /**
     * Only the value 1 counts as true; any other integer means false.
     */
    val isSso: Boolean get() = sso == 1
    /**
     * Returns field1 unchanged.
     */
    val password: String get() = field1
}
