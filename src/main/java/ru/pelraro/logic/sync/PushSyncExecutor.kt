package ru.pelraro.logic.sync

import ru.pelraro.logic.cmd.CallbackCommandGroup
import ru.pelraro.logic.cmd.LoadMailsParams
import ru.pelraro.mailbox.cmd.CommandStatus

/**
 * Adds the sync of a pushed folder to a command group and reports its status.
 */
interface PushSyncExecutor {

    fun executeSync(params: LoadMailsParams<Long>, commandGroup: CallbackCommandGroup, callback: Callback)

    fun interface Callback {
        fun onSyncResult(status: CommandStatus<*>)
    }
}
