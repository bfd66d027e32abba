/*
 * Reports whether the device has a connected active network, using the platform
 * ConnectivityManager.
 */
package com.oracle.obi.common.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    /**
     * True when the active network is connected.
     */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        // A missing service or no active network gives false, because null == true is false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }
}
