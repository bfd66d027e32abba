/*
 * Fade animation for a failed Google API connection. It sets the default logging error as the
 * loading text before it runs and enables the fragment's buttons again once it finishes.
 */
package com.oracle.obi.ui.login

import android.view.View
import com.oracle.obi.R
import com.oracle.obi.utils.FadeInOutAnimation

/**
 * Run this Animation if Google Api is failed
 */
class LoginHostConnectionFailedAnimation(
    private val fragment: LoginHostFragment,
    views: Array<View>, nextViews: Array<View>
) : FadeInOutAnimation(views, nextViews, 300, 2000) {
    override fun onPreAnimation() {
        fragment.binding.content?.textLoading?.text =
            fragment.getString(R.string.logging_default_error)
    }

    override fun onPostAnimation() {
        // reenable buttons
        fragment.enableButtons()
    }
}
