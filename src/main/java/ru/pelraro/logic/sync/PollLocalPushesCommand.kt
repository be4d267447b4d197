package ru.pelraro.logic.sync

import android.accounts.Account
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Where no push service delivers new mail, the accounts are polled: each is synced in the
 * background, and the sync notifies what is new.
 */
class PollLocalPushesCommand(private val context: Context) : Command<Void?, CommandStatus<*>>(null) {

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        CommonDataManager.getInstance(context).mailboxProfiles.forEach {
            ContentResolver.requestSync(Account(it.login, SyncCommandBuilder.ACCOUNT_TYPE), SyncCommandBuilder.AUTHORITY, Bundle())
        }
        return CommandStatus.OK<Any>()
    }
}
