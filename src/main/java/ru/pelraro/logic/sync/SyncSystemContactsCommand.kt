/*
 * Command that requests a sync of the system contacts authority for every stored mailbox account,
 * with the command's bundle as extras. It returns OK once the requests are queued.
 */
package ru.pelraro.logic.sync

import android.accounts.Account
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.provider.ContactsContract
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Asks the contacts of the accounts to be synced with the system address book.
 */
class SyncSystemContactsCommand(private val context: Context, bundle: Bundle) : Command<Bundle, CommandStatus<*>>(bundle) {

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        CommonDataManager.getInstance(context).mailboxProfiles.forEach {
            // A copy of the extras is made for each account, so no two requests share one Bundle.
            ContentResolver.requestSync(Account(it.login, SyncCommandBuilder.ACCOUNT_TYPE), ContactsContract.AUTHORITY, Bundle(params))
        }
        return CommandStatus.OK<Any>()
    }
}
