package ru.pelraro.logic.sync

import android.accounts.Account
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import java.util.concurrent.TimeUnit
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * Sets the periodic sync of every account once the data manager is ready.
 */
class DefaultSyncCommandBuilder private constructor(private val context: Context) {

    fun schedule() {
        CommonDataManager.getInstance(context).mailboxProfiles.forEach {
            val account = Account(it.login, SyncCommandBuilder.ACCOUNT_TYPE)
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
