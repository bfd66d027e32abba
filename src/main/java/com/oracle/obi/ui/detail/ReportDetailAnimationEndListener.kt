/*
 * Asks the report detail fragment to build an item screenshot, passing 400, once any animation
 * ends.
 */
package com.oracle.obi.ui.detail

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class ReportDetailAnimationEndListener(
    private val fragment: ReportDetailFragment
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        fragment.buildItemScreenshot(400L)
    }
}
