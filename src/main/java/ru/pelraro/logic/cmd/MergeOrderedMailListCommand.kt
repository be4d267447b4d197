/*
 * Stores one page of mail list items as folder references, then reloads the account's folders. The
 * run can begin with RemoveReferencesCmd, which clears existing message or thread references for
 * the folder. MergeMailEntityReference then writes the new references, and LoadFolders reloads the
 * folders. Each stage is queued by onExecuteCommand only when the previous one succeeds. The group
 * result is set when the merge finishes, and folders is filled after the reload. The whole run
 * sits between beginUpdate and endUpdate on the shared object cache.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import org.json.JSONException
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadFolders
import ru.pelraro.data.cmd.database.MergeMailEntityReference
import ru.pelraro.data.cmd.database.MergeMailItems
import ru.pelraro.data.cmd.database.RemoveReferencesCmd
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.MailEntityContainerType
import ru.pelraro.logic.content.MailEntityType
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailListItemToReferenceVisitor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MergeOrderedMailListCommand", logLevel = Level.D)
class MergeOrderedMailListCommand(private val context: Context, private val params: Params, withClearMessages: Boolean, withClearThreads: Boolean) : CommandGroup() {

    companion object {
        private val log = Log.getLog(MergeOrderedMailListCommand::class.java)
    }

    /**
     * Stays empty unless LoadFolders finishes without error.
     */
    var folders: List<MailBoxFolder> = emptyList()
        private set

    data class Params(
            val entities: List<MailListItem<*>>,
            val account: String,
            val folderId: Long,
            val currentOffset: Int,
            val limit: Int
    )

    init {
        /**
         * If both flags are set, only message references are cleared, because the message branch
         * is checked first.
         */
        val removeParams = if (withClearMessages) {
            RemoveReferencesCmd.Params(params.account, params.folderId,
                    MailEntityContainerType.FOLDER, MailEntityType.MESSAGE)
        } else if (withClearThreads) {
            RemoveReferencesCmd.Params(params.account, params.folderId,
                    MailEntityContainerType.FOLDER, MailEntityType.THREAD)
        } else {
            null
        }

        if (removeParams != null) {
            addCommand(RemoveReferencesCmd(context, removeParams))
        } else {
            // With no clearing requested, the merge is queued right away. Otherwise it waits until
            // the removal succeeds.
            enqueueMerge()
        }
    }

    private fun enqueueMerge() {
        val visitor = MailListItemToReferenceVisitor(params.folderId)
        val references = params.entities.asSequence().map {
            it.acceptVisitor(visitor)
        }.toList()
        // A page at offset 0 counts as the start of the list. If it also has fewer items than the
        // limit, the folder is treated as complete. For example, offset 0, limit 50 and 30
        // entities gives true and true; offset 50 gives false and false.
        val isFromCache = params.currentOffset == 0
        val isFull = isFromCache && params.entities.size < params.limit
        val mergeParams = MergeMailEntityReference.Params(references, params.entities, params.account, params.folderId, isFromCache, isFull)
        addCommand(MergeMailEntityReference(context, mergeParams))
    }

    @Throws(JSONException::class)
    override fun onExecute(selector: ExecutorSelector): Any? {
        val cache = CommonDataManager.getInstance(context).doubledObjectCache
        // endUpdate is in finally, so the cache update is closed even when a sub-command throws.
        try {
            cache.beginUpdate()
            return super.onExecute(selector)
        } finally {
            cache.endUpdate()
        }
    }

    @Throws(JSONException::class)
    override fun <R : Any?> onExecuteCommand(command: Command<*, R>?, selector: ExecutorSelector?): R {
        val echo = super.onExecuteCommand(command, selector)

        // If the removal fails, no merge is queued and the group result is never set.
        if (command is RemoveReferencesCmd && echo is AsyncDbHandler.CommonResponse<*, *> && !echo.hasError()) {
            enqueueMerge()
        } else if (command is MergeMailEntityReference && echo is AsyncDbHandler.CommonResponse<*, *> && !echo.hasError()) {
            log.d("Merge of references completed")
            // The result is set before LoadFolders runs, so a failed folder reload does not change
            // it. Only folders stays empty in that case.
            setResult(AsyncDbHandler.CommonResponse<MergeMailItems.Result, Any>(MergeMailItems.Result(true, null, false, command.mergedReferences)))
            addCommand(LoadFolders(context, params.account))
        } else if (command is LoadFolders && echo is AsyncDbHandler.CommonResponse<*, *>) {
            if (!echo.hasError()) {
                folders = echo.items as List<MailBoxFolder>
            }
        }

        return echo
    }

}
