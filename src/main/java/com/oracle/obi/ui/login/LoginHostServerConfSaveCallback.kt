package com.oracle.obi.ui.login

import com.oracle.obi.ui.connections.AdvancedServerConfSettingsFragment

/**
 * Listener to save Server Path details callback
 */
class LoginHostServerConfSaveCallback(private val fragment: LoginHostFragment) :
    AdvancedServerConfSettingsFragment.SaveServerConfCallback {

    /**
     * Save Server Path details into connection view model
     * @param details Server Path details data Model
     */
    override fun onSave(details: AdvancedServerConfSettingsFragment.ServerPathDetails) {
        // The details go unchanged to the connections view model; no checks are made here.
        fragment.connectionsViewModel.serverDetails = details
    }
}
