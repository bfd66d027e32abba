package com.oracle.obi.ui.login

import android.os.Bundle
import com.google.android.gms.common.ConnectionResult
import com.oracle.obi.smartlock.SmartLockManager

/**
 * Listener class for google api operation status.
 */
class LoginHostSmartLockListener : SmartLockManager.GoogleApiManagerListener {
    /**
     * Callback function used when google api connection was successful.
     *
     * @param connectionHint additional information
     */
    override fun onGoogleAPIConnected(connectionHint: Bundle?) {
        // do nothing
    }

    /**
     * Callback function used when google api connection was suspended.
     *
     * @param cause suspension cause.
     */
    override fun onGoogleAPIConnectionSuspended(cause: Int) {
        // do nothing
    }

    /**
     * Callback function used when google api connection was failed.
     *
     * @param connectionResult from google
     */
    override fun onGoogleAPIConnectionFailed(connectionResult: ConnectionResult) {
        // do nothing
    }
}
