/*
 * A command that starts a sync of the letter's folder and thread for the profile's login, then
 * logs the outcome when DataManager reports it. It returns before the sync ends, so Success means
 * only that the sync was requested.
 */
package ru.pelraro.logic.paymentstatus

import android.content.Context
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Asks for the payment data of a letter to be refreshed: the folder of the letter is synced again,
 * which brings its payment meta with it.
 */
@LogConfig(logTag = "RequestPaymentMetaUpdateCommandGroup")
class RequestPaymentMetaUpdateCommandGroup(
    params: Params,
    private val dataManager: DataManager
) : Command<RequestPaymentMetaUpdateCommandGroup.Params, Result<Unit, Unit>>(params) {

    override fun onExecute(selector: ExecutorSelector): Result<Unit, Unit> {
        // With no profile there is no login to sync with, so the command fails at once and
        // requests nothing.
        val login = params.mailboxContext.profile?.login ?: return Result.Failure(Unit)
        log.d("Refresh payment meta of ${params.messageId}")
        // The result of the sync reaches only the log; callers learn nothing of a failed sync
        // through the returned Result.
        dataManager.syncFolder(login, params.folderId, params.threadId, object : DataManager.OnCompleteStatusListener {
            override fun onError() = log.w("Payment meta of ${params.messageId} not refreshed")

            override fun onSuccess() = log.d("Payment meta of ${params.messageId} refreshed")
        })
        return Result.Success(Unit)
    }

    /**
     * A null threadId is passed to syncFolder as it is.
     */
    class Params(
        val context: Context,
        val mailboxContext: MailboxContext,
        val messageId: String,
        val folderId: Long,
        val threadId: String?
    )

    companion object {
        private val log = Log.getLog(RequestPaymentMetaUpdateCommandGroup::class.java)
    }
}
