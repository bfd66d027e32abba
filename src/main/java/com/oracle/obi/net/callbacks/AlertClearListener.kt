/*
 * Callbacks reporting whether clearing a catalog alert succeeded or failed.
 */
package com.oracle.obi.net.callbacks

import com.oracle.obi.ui.alert.CatalogAlert

interface AlertClearListener {
    fun onAlertClearSuccess(item: CatalogAlert?)
    fun onAlertClearFailure(item: CatalogAlert?)
}
