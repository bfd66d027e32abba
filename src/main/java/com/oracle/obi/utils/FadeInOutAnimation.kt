/*
 * Cross-fades two groups of views: the initial views fade from full to zero alpha, and when that
 * animator ends the final views fade from zero to full. Each phase lasts duration, so with the
 * defaults the whole run takes 600 ms, and offsetTime delays only the first phase. Subclasses hook
 * in through onPreAnimation before the first phase, middleAnimation as the second begins and
 * onPostAnimation when it ends.
 */
package com.oracle.obi.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

open class FadeInOutAnimation(initialViews: Array<View>, finalViews: Array<View>, val duration: Long = 300, offsetTime: Long = 0) {
    /**
     * Multiplier on every frame's alpha: at 0.5 the initial views go from 0.5 to 0 and the final
     * views from 0 to 0.5.
     */
    var alphaRadio: Float = 1F
    var initialAnimation: Animator
    var finalAnimation: Animator
    init {
        initialAnimation = createValueAnimator(1F, 0F, initialViews)
        finalAnimation = createValueAnimator(0F, 1F, finalViews)
        initialAnimation.startDelay = offsetTime

        initialAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The end of the first phase is the only thing that starts the second, so there is
                // no gap between them.
                finalAnimation.start()
            }
        })

        finalAnimation.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                middleAnimation()
            }

            override fun onAnimationEnd(animation: Animator) {
                onPostAnimation()
            }
        })
    }
    fun start() {
        onPreAnimation()
        initialAnimation.start()
    }

    open fun onPreAnimation() {
    }

    open fun middleAnimation() {
    }

    open fun onPostAnimation() {
    }

    private fun createValueAnimator(init: Float, end: Float, views: Array<View>): ValueAnimator {
        val valueAnimator = ValueAnimator.ofFloat(init, end)
        valueAnimator.duration = this.duration

        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Float
            for (view in views) {
                // Every view in the group gets the same alpha on each frame.
                view.alpha = value * alphaRadio
            }
        }

        return valueAnimator
    }
}
