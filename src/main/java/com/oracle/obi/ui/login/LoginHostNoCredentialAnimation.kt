package com.oracle.obi.ui.login

import android.view.View
import com.oracle.obi.R
import com.oracle.obi.utils.FadeInOutAnimation

/**
 * Run this Animation if NO Credential is found within Google API
 */
class LoginHostNoCredentialAnimation(
    private val fragment: LoginHostFragment,
    views: Array<View>, nextViews: Array<View>
) : FadeInOutAnimation(views, nextViews, 300, 2000) {
    override fun onPreAnimation() {
        // Requires the content binding; the no-credentials message replaces the loading text
        // before the fade begins.
        fragment.binding.content!!.textLoading.text =
            fragment.getString(R.string.no_credentials_found)
    }

    override fun onPostAnimation() {
        // reenable buttons
        fragment.enableButtons()
    }
}
