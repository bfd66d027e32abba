/*
 * Turns Android gesture callbacks into simpler hooks: taps go to a parameterless onSingleTapUp,
 * and scrolls reach the abstract onScroll before the default handling runs. Flings are sorted into
 * horizontal or vertical by distance, speed and drift limits, and a downward fling that starts
 * near the top calls showsSystemUI.
 */
package com.oracle.obi.common.utils.ui

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.abs

abstract class SwipeGestureRecognizer : GestureDetector.SimpleOnGestureListener() {

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return onSingleTapUp()
    }

    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        val SWIPE_MIN_DISTANCE = 150
        val SWIPE_MAX_OFF_PATH = 100
        val SWIPE_THRESHOLD_VELOCITY = 100

        val x = e2.x - e1.x
        // Screen y grows downward, so a negative y means the finger moved down; for example, 100
        // to 400 with drift 20 and velocityY 500 gives y = -300, which shows the system UI.
        val y = e1.y - e2.y
        // Horizontal swipe detection
        if (abs(y) < SWIPE_MAX_OFF_PATH && abs(velocityX) >= SWIPE_THRESHOLD_VELOCITY && abs(x) >= SWIPE_MIN_DISTANCE) {
        } else if (abs(x) < SWIPE_MAX_OFF_PATH && abs(velocityY) >= SWIPE_THRESHOLD_VELOCITY && abs(y) >= SWIPE_MIN_DISTANCE) {
            // A downward swipe starting near the top edge reveals the system UI
            if (y < 0 && e1.y <= SWIPE_MIN_DISTANCE) {
                showsSystemUI()
            }
        } else {
            return false
        }
        return true
    }

    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        onScroll(e1, e2)
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    abstract fun showsSystemUI()
    abstract fun onSingleTapUp(): Boolean
    abstract fun onScroll(e1: MotionEvent, e2: MotionEvent)
}
