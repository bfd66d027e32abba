package com.oracle.obi.ui.login

import android.os.Bundle
import android.view.View
import com.google.android.gms.common.ConnectionResult
import com.oracle.obi.smartlock.SmartLockManager

/**
 * Listener for google smart lock api callback
 */
class LoginHostSmartLockCallback(
    private val fragment: LoginHostFragment
) : SmartLockManager.GoogleApiManagerListener {
    /**
     * Callback function used when google api connection was successful.
     *
     * @param connectionHint additional information
     */
    override fun onGoogleAPIConnected(connectionHint: Bundle?) {
        // once Google API connection is successful, request credentials stored in google api
        fragment.smartLockManager!!.requestCredentials()
    }

    /**
     * Callback function used when google api connection was suspended.
     *
     * @param cause suspension cause.
     */
    override fun onGoogleAPIConnectionSuspended(cause: Int) {
        // reenable login button and show message
        LoginHostConnectionSuspendedAnimation(
            fragment, arrayOf<View>(fragment.binding.content!!.textLoading),
            fragment.getHostViewItems()
        ).start()
    }

    /**
     * Callback function used when google api connection was failed.
     *
     * @param connectionResult from google
     */
    override fun onGoogleAPIConnectionFailed(connectionResult: ConnectionResult) {
        // reenable login button and show message
        LoginHostConnectionFailedAnimation(
            fragment, arrayOf<View>(fragment.binding.content!!.textLoading),
            fragment.getHostViewItems()
        ).start()
    }
}
