/*
 * Command that takes a pushed folder and login and starts the first 60-letter page of that
 * folder's sync through the push executor. It returns OK.
 */
package ru.pelraro.logic.sync

import android.content.Context
import ru.pelraro.logic.cmd.CallbackCommandGroup
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector

/**
 * Syncs the folder a push named, for the account of that push, through the push sync group.
 */
class SyncPushesFolderCommand(
    private val context: Context,
    private val folderId: Long,
    private val profileId: String,
    private val executor: PushSyncExecutor
) : Command<Long, CommandStatus<*>>(folderId) {

    override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
        val dataManager = CommonDataManager.getInstance(context)
        val profile = dataManager.findProfileByLogin(profileId)
        // The executor is also passed as the command group, so a sync starts only when the login
        // is known and the executor is a CallbackCommandGroup. Otherwise nothing runs, and OK is
        // still returned.
        if (profile != null && executor is CallbackCommandGroup) {
            executor.executeSync(LoadMailsParams(BaseMailboxContext(profile), dataManager, folderId, 0, PAGE_SIZE), executor) {}
        }
        return CommandStatus.OK<Any>()
    }

    companion object {
        private const val PAGE_SIZE = 60
    }
}
