package com.oracle.obi.utils

/**
 * Callback for views that can go back to their initial state.
 */
internal interface OnResetStateCallback {

    /**
     * Resets the state of this view.
     */
    fun onReset()
}
