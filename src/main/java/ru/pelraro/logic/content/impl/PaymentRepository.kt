/*
 * Starts payment-metadata command groups on the given executors. requestPaymentMetaUpdate builds a
 * request group from the mailbox context, message, folder and optional thread. It folds that
 * group's two-level outcome into a plain success or error on a status listener.
 * updatePaymentStatus builds a group that saves a new status to the database and starts it without
 * observing any result. The two methods share only the stored Context and ExecutorSelector.
 */
package ru.pelraro.logic.content.impl

import android.content.Context
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.paymentstatus.RequestPaymentMetaUpdateCommandGroup
import ru.pelraro.logic.paymentstatus.SavePaymentMetaInDatabaseCommandGroup
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.OnCompleted
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers

class PaymentRepository(
    private val context: Context,
    private val executors: ExecutorSelector
) {

    fun requestPaymentMetaUpdate(
        mailboxContext: MailboxContext,
        messageId: String,
        folderId: Long,
        threadId: String?,
        callback: DataManager.OnCompleteStatusListener
    ) {
        val params = RequestPaymentMetaUpdateCommandGroup.Params(
            context,
            mailboxContext,
            messageId,
            folderId,
            threadId
        )

        // The manager is looked up from the CommonDataManager singleton on each call rather than
        // injected through the constructor.
        val manager = CommonDataManager.getInstance(context)

        RequestPaymentMetaUpdateCommandGroup(params, manager)
            .execute(executors)
            .observeResult(Schedulers.mainThread(), object : OnCompleted<Result<Unit, Unit>>() {
                override fun onComplete(executionResult: ExecutionResult<Result<Unit, Unit>>) {
                    // There are two failure levels. An execution that is not Success and a Success
                    // holding Result.Failure both end in onError, with no detail passed on.
                    if (executionResult is ExecutionResult.Success) {
                        val result = executionResult.result
                        when (result) {
                            is Result.Success -> callback.onSuccess()
                            is Result.Failure -> callback.onError()
                        }
                    } else {
                        callback.onError()
                    }
                }
            })
    }

    /**
     * threadId and folderId may be null and are forwarded unchanged. index is passed through to
     * the params together with the status and type.
     */
    fun updatePaymentStatus(
        account: String,
        messageId: String,
        threadId: String?,
        folderId: Long?,
        newStatus: MailPaymentsMeta.Status,
        type: MailPaymentsMeta.Type,
        index: Int
    ) {
        val params = SavePaymentMetaInDatabaseCommandGroup.PaymentStatusUpdateParams(
            account,
            messageId,
            threadId,
            folderId,
            newStatus,
            type,
            index
        )
        // No observer is attached, so the caller learns nothing about whether the save succeeded.
        SavePaymentMetaInDatabaseCommandGroup(context, params)
            .execute(executors)
    }
}
