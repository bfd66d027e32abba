package com.oracle.obi.ui.login

import android.view.View
import com.oracle.obi.utils.FadeInOutAnimation

/**
 * Run this Animation if credential resolution is required
 */
class LoginHostCredentialResolutionAnimation(
    private val fragment: LoginHostFragment,
    views: Array<View>, nextViews: Array<View>
) : FadeInOutAnimation(views, nextViews) {

    /**
     * Uses the default timings and keeps the current loading text; it only re-enables the buttons.
     */
    override fun onPostAnimation() {
        // reenable buttons
        fragment.enableButtons()
    }
}
