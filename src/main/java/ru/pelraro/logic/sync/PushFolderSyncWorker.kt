/*
 * Background job that hands a set of folder and profile pairs to the data manager's folder sync
 * and reports success once that call returns without throwing. The pairs travel in the serialized
 * parameters as a HashSet, so SyncEntry's value equality drops duplicates. PushSyncCommand is a
 * command group with one child per entry; each child receives the group itself, whose executeSync
 * builds a background sync command, wraps it with the mailbox's login and profile, and adds it to
 * a group, with CommandStatus results forwarded to the supplied callback.
 */
package ru.pelraro.logic.sync

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import org.json.JSONException
import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.cmd.CallbackCommandGroup
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.InitializedDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.march.internal.work.CustomWorkerParameters
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.io.Serializable

@LogConfig(logLevel = Level.D, logTag = "PushFolderSyncWorker")
class PushFolderSyncWorker(
    context: Context,
    parameters: WorkerParameters,
    private val params: Params
) : Worker(context, parameters) {

    private val log = Log.getLog(PushFolderSyncWorker::class)

    override fun doWork(): Result {
        val dataManager = InitializedDataManager.createDataManager(applicationContext)
        return try {
            // The returned status is not inspected; only an exception leads to failure.
            dataManager.scheduleFolderSync(params.entries)
                .getOrThrow()
            Result.success()
        } catch (error: Exception) {
            log.e("PushFolderSyncWorker error", error)
            Result.failure()
        }
    }

    class Params : CustomWorkerParameters() {
        var entries: HashSet<SyncEntry>? by serializable()
    }

    class SyncEntry : Serializable {
        val folderId: Long
        val profileId: String

        constructor(folderId: Long, profileId: String) {
            this.folderId = folderId
            this.profileId = profileId
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || SyncEntry::class.java != other.javaClass) return false
            val syncEntry = other as SyncEntry
            return if (folderId != syncEntry.folderId) false else profileId == syncEntry.profileId
        }

        /**
         * Folds the 64-bit id into 32 bits the way Long.hashCode does, then mixes in the profile:
         * folderId 0x100000002 xor 0x1 is 0x100000003, whose low word is 3, so the hash is 93 plus
         * the profile's hash.
         */
        override fun hashCode(): Int {
            var result = (folderId xor (folderId ushr 32)).toInt()
            result = 31 * result + profileId.hashCode()
            return result
        }

        companion object {
            private const val serialVersionUID = 5171899330725128724L
        }
    }

    class PushSyncCommand(private val context: Context, entries: Set<SyncEntry>) :
        CallbackCommandGroup(),
        PushSyncExecutor {
        /**
         * Declared above the init block, so it is already built when the children are created and
         * handed this group.
         */
        private val commandBuilder = SyncCommandBuilder.from(context)
            .setRequestInitiator(RequestInitiator.BACKGROUND)

        override fun executeSync(
            params: LoadMailsParams<Long>,
            commandGroup: CallbackCommandGroup,
            callback: PushSyncExecutor.Callback
        ) {
            val command = commandBuilder.buildSyncCommand(params)
            commandGroup.addCommand(
                AuthorizedCommandImpl.create(
                    context,
                    MailboxContextUtil.getLogin(params.mailboxContext),
                    MailboxContextUtil.getProfile(params.mailboxContext),
                    command
                )
            ) { _, _, commandResult ->
                if (commandResult is CommandStatus<*>) {
                    callback.onSyncResult(commandResult)
                }
            }
        }

        @Throws(JSONException::class)
        override fun onExecute(selector: ExecutorSelector): Any? {
            super.onExecute(selector)
            // The group's result is replaced with OK after the children have run, whatever their
            // own statuses were.
            result = CommandStatus.OK<Any>()
            return result
        }

        init {
            entries.forEach {
                addCommand(SyncPushesFolderCommand(context, it.folderId, it.profileId, this))
            }
        }
    }

    companion object
}
