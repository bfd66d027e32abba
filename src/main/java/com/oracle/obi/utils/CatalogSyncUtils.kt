package com.oracle.obi.utils

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.content.SyncRequest
import android.os.Bundle
import android.preference.PreferenceManager
import com.oracle.obi.R
import com.oracle.obi.common.utils.EXTRAS

object CatalogSyncUtils {

    private const val TAG = "CatalogSyncUtils"
    private const val PREF_SETUP_COMPLETE = "setup_complete"

    private val CONTENT_AUTHORITY = EXTRAS.CONTENT_AUTHORITY

    fun createSyncAccount(context: Context) {
        val newAccount: Boolean
        // Create account, if it's missing. (Either first run, or user has deleted account.)
        val account = GenericAccountService.account
        val accountManager = context.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
        // addAccountExplicitly returns false when the account already exists, so the sync setup
        // below runs only when the account is newly added.
        newAccount = accountManager.addAccountExplicitly(account, null, null)

        if (newAccount) {
            // Inform the system that this account supports sync
            ContentResolver.setIsSyncable(account, CONTENT_AUTHORITY, 1)
            // Inform the system that this account is eligible for auto sync when the network is up
            ContentResolver.setSyncAutomatically(account, CONTENT_AUTHORITY, true)
            // Recommend a schedule for automatic synchronization. The system may modify this based
            // on other scheduled syncs and network utilization.
            setSyncPeriod(account, context)
        }
        // The flag is written once; commit writes it synchronously before returning.
        if (newAccount || !PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
                PREF_SETUP_COMPLETE,
                false
            )
        ) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(PREF_SETUP_COMPLETE, true).commit()
        }
    }

    private fun setSyncPeriod(account: Account, context: Context) {
        ObiLog.w(TAG, "Configuring Catalog Sync")
        // syncPeriodic takes seconds, so both resource values are read as seconds; the flex time
        // lets the system run the sync that much earlier than the interval.
        val SYNC_INTERVAL = context.resources.getInteger(R.integer.sync_interval)
        val SYNC_FLEXTIME = context.resources.getInteger(R.integer.sync_interval_flex_time)
        ObiLog.e(TAG, "Interval: $SYNC_INTERVAL Flex: $SYNC_FLEXTIME")
        ContentResolver.requestSync(
            SyncRequest.Builder().syncPeriodic(SYNC_INTERVAL.toLong(), SYNC_FLEXTIME.toLong())
                .setSyncAdapter(account, CONTENT_AUTHORITY).setExtras(Bundle()).build()
        )

    }

    fun triggerRefresh() {
        GenericAccountService.account
        val b = Bundle()
        // Disable sync backoff and ignore sync preferences. In other words...perform sync NOW!
        b.putBoolean(
            ContentResolver.SYNC_EXTRAS_MANUAL,
            true
        )
        // Manual plus expedited asks the system for an immediate one-off sync for this account.
        b.putBoolean(
            ContentResolver.SYNC_EXTRAS_EXPEDITED,
            true
        )

        ContentResolver.requestSync(
            GenericAccountService.account,
            CONTENT_AUTHORITY,
            b
        )
    }
}
