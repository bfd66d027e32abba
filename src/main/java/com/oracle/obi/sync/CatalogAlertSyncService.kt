/*
 * Hosts the alert sync adapter for the system sync framework. onCreate builds one shared
 * CatalogAlertSyncAdapter under a lock and injects its dependencies from the application
 * component. onBind hands out that adapter's binder.
 */
package com.oracle.obi.sync

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.webkit.WebView

import com.oracle.obi.ObiApplication

class CatalogAlertSyncService : Service() {

    companion object {
        /**
         * Kept in the companion object so that every instance of the service reuses one adapter.
         */
        private var catalogAlertSyncAdapter: CatalogAlertSyncAdapter? = null

        private val sSyncAdapterLock = Any()
    }

    override fun onCreate() {
        val applicationContext = applicationContext as ObiApplication
        val appComponent = applicationContext.appComponent

        synchronized(sSyncAdapterLock) {
            if (catalogAlertSyncAdapter == null) {
                // Handler() binds to the looper of the thread running onCreate.
                catalogAlertSyncAdapter = CatalogAlertSyncAdapter(applicationContext, true, WebView(this), Handler())
                appComponent.inject(catalogAlertSyncAdapter!!)
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        // The adapter is set in onCreate, which the system runs before onBind.
        return catalogAlertSyncAdapter!!.syncAdapterBinder
    }
}
