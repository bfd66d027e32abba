package com.oracle.obi.net.callbacks

/**
 * Callback used to confirm BI session.
 */
interface CheckSessionCallback {
    /**
     * Called on successful heart beat response.
     */
    fun onSuccess()

    /**
     * Called when heart beat request fails for any reason.
     */
    fun onFailure()
}
