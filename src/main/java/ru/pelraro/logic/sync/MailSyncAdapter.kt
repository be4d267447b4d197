package ru.pelraro.logic.sync

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import ru.pelraro.arbiter.SynchronousExecutorSelector
import ru.pelraro.data.cmd.database.MetaThreadRows
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.cmd.LoadFolderMailsCmd
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The sync adapter of the mail accounts (com.my.mailbox.content and com.my.mailbox.offline): a sync
 * request of SyncCommandBuilder, of the offline sync or of the poll loads the folder its extras name
 * ("folder", or the offline "sync_folder_extra"; the inbox when none is named) for the requested
 * account through the mailbox's own load command, which stores the letters in the mail cache (the
 * inbox's with its meta folders while the account's meta threads are on); the lists showing the
 * cache are told, so they show what the server holds.
 */
@LogConfig(logLevel = Level.D, logTag = "MailSyncAdapter")
class MailSyncAdapter(context: Context) : AbstractThreadedSyncAdapter(context, true, true) {

    override fun onPerformSync(account: Account, extras: Bundle, authority: String,
                               provider: ContentProviderClient?, syncResult: SyncResult) {
        val profile = CommonDataManager.getInstance(context).findProfileByLogin(account.name)
        if (profile == null) {
            LOG.w("No mailbox for the account of the sync request")
            syncResult.stats.numAuthExceptions++
            return
        }
        val folder = extras.getString(SyncCommandBuilder.EXTRA_FOLDER)?.toLongOrNull() ?: extras.getLong(EXTRA_SYNC_FOLDER, 0L)
        // The inbox's meta folders (while the account's meta threads are on) sync with it.
        for (synced in listOf(folder) + MetaThreadRows.metaFolders(context, profile, folder)) {
            val command = LoadFolderMailsCmd(context, BaseMailboxContext(profile), synced, extras.getInt(SyncCommandBuilder.EXTRA_OFFSET))
            val status = command.execute(SynchronousExecutorSelector()).getOrThrow()
            if (status is CommandStatus.OK<*>) {
                syncResult.stats.numInserts += (status.data as List<*>).size
                CommonDataManager.getInstance(context).notifyResourceChanged(MailMessage.CONTENT_URI)
            } else {
                LOG.w("Sync of $authority failed: $status")
                syncResult.stats.numIoExceptions++
            }
        }
    }

    companion object {
        private val LOG = Log.getLog(MailSyncAdapter::class.java)
        const val EXTRA_SYNC_FOLDER = "sync_folder_extra"
    }
}
