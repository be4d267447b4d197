package ru.pelraro.addressbook.backup

import android.content.Context
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Runs before logout so that the device's contacts are backed up while the account is still
 * signed in. This build holds no uploader of system contacts, so with the backup on it logs that
 * nothing was uploaded; logout goes on either way (Success).
 */
@LogConfig(logLevel = Level.D, logTag = "BackupSystemContactsCommand")
class BackupSystemContactsCommand(context: Context) : Command<Context, Result<Unit, Unit>>(context) {

    override fun onExecute(selector: ExecutorSelector): Result<Unit, Unit> {
        if (SystemContactsBackuper(params).isUploadEnabled()) {
            LOG.w("contacts backup is on, but no uploader is present: nothing uploaded")
        }
        return Result.Success(Unit)
    }

    companion object {
        private val LOG = Log.getLog(BackupSystemContactsCommand::class.java)
    }
}
