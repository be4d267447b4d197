package ru.pelraro.logic.sync

import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import java.util.concurrent.TimeUnit

/**
 * Sets the periodic sync of every account once the data manager is ready.
 */
class DefaultSyncCommandBuilder private constructor(private val context: Context) {

    fun schedule() {
        // The accounts themselves: schedule() runs while the data manager is still being set up.
        AccountManager.get(context).getAccountsByType(SyncCommandBuilder.ACCOUNT_TYPE).forEach { account ->
            ContentResolver.setSyncAutomatically(account, SyncCommandBuilder.AUTHORITY, true)
            ContentResolver.addPeriodicSync(account, SyncCommandBuilder.AUTHORITY, Bundle(), PERIOD_SECONDS)
        }
    }

    companion object {
        private val PERIOD_SECONDS = TimeUnit.MINUTES.toSeconds(15)

        @JvmStatic
        fun getInstance(context: Context) = DefaultSyncCommandBuilder(context.applicationContext)
    }
}
