package com.oracle.obi.ui

import com.oracle.obi.net.callbacks.GenericCallback

/**
 * Callback used when a catalog operation fails after a data retrieve has failed.
 */
internal class DataRetrieveFailedCallback(private val activity: MainActivity) : GenericCallback {

    /**
     * Hides loading and starts the login flow for the default connection.
     */
    override fun onSuccess() {
        activity.hideLoading()
        // A default connection must exist; the !! throws if none is set.
        val config = activity.serverManager.defaultConfig!!
        if (config.isSsoEnabled()) { //SSO connection do login if it was not already initiated
            // Skips login when an SSO dialog already exists, so SSO is not started twice.
            if (activity.mSsoDialog == null) {
                activity.loginViewModel.doLogin(activity.supportFragmentManager)
            }
        } else { // non-SSO connection: interactive login
            activity.loginViewModel.showInteractiveLoginDialog(
                activity.serverManager.defaultConfig!!,
                activity.supportFragmentManager
            )
        }
    }

    /**
     * Hides loading.
     */
    override fun onFailure() {
        // Unlike the connection-selection callback, no database data is shown here.
        activity.hideLoading()
    }
}
