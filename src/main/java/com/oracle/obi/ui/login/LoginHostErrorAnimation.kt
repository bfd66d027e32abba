/*
 * Fade animation for a Smart Lock error. It shows the Smart Lock timeout message as the loading
 * text before it runs and enables the fragment's buttons again once it finishes.
 */
package com.oracle.obi.ui.login

import android.view.View
import com.oracle.obi.R
import com.oracle.obi.utils.FadeInOutAnimation

/**
 * Run this Animation if Smart Lock reports an error
 */
class LoginHostErrorAnimation(
    private val fragment: LoginHostFragment,
    views: Array<View>, nextViews: Array<View>
) : FadeInOutAnimation(views, nextViews, 300, 2000) {
    override fun onPreAnimation() {
        fragment.binding.content.textLoading?.text =
            fragment.getString(R.string.timeout_on_connecting_smartlock)
    }

    override fun onPostAnimation() {
        // reenable buttons
        fragment.enableButtons()
    }
}
