package ru.pelraro.addressbook.backup

import android.content.Context
import ru.pelraro.data.cmd.account_manager.GetContactsCmd
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Runs before logout so that the device's contacts are backed up while the account is still
 * signed in: with the backup on (the "contact export" setting), the device's contacts that have an
 * email, with their phones, are uploaded to the address book of the current account. Logout goes
 * on either way; Failure tells that the upload failed.
 */
@LogConfig(logLevel = Level.D, logTag = "BackupSystemContactsCommand")
class BackupSystemContactsCommand(context: Context) : Command<Context, Result<Unit, Unit>>(context) {

    override fun onExecute(selector: ExecutorSelector): Result<Unit, Unit> {
        val login = CommonDataManager.from(params).mailboxContext.profile?.login
        if (!SystemContactsBackuper(params).isUploadEnabled() || login == null) {
            return Result.Success(Unit)
        }
        val contacts = GetContactsCmd(params, GetContactsCmd.Params(0, false, true)).execute(selector).getOrThrow()
        val status = UploadContactsCmd(params, login, contacts).execute(selector).getOrThrow()
        if (!NetworkCommand.statusOK(status)) {
            LOG.w("contacts backup of $login failed: $status")
            return Result.Failure(Unit)
        }
        return Result.Success(Unit)
    }

    companion object {
        private val LOG = Log.getLog(BackupSystemContactsCommand::class.java)
    }
}
