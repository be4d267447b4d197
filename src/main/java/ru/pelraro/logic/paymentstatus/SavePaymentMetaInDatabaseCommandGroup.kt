/*
 * Writes a payment's new status as text into the private "payment_statuses" preferences file and
 * returns Success. Later writes for the same account, letter, type and index replace earlier ones.
 */
package ru.pelraro.logic.paymentstatus

import android.content.Context
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Keeps the new status of one payment (by type and index) of a letter until the letter's payment
 * meta is loaded again.
 */
@LogConfig(logTag = "SavePaymentMetaInDatabaseCommandGroup")
class SavePaymentMetaInDatabaseCommandGroup(
    private val context: Context,
    params: PaymentStatusUpdateParams
) : Command<SavePaymentMetaInDatabaseCommandGroup.PaymentStatusUpdateParams, Result<Unit, Unit>>(params) {

    override fun onExecute(selector: ExecutorSelector): Result<Unit, Unit> {
        // The key joins account, letter id, type and index with slashes: account "a", letter "m1",
        // type T and index 0 give "a/m1/T/0". The type and status are stored by their toString, so
        // renaming them changes the keys and the stored values.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString("${params.account}/${params.messageId}/${params.type}/${params.index}", params.newStatus.toString())
            .apply()
        log.d("Payment ${params.index} of ${params.messageId} is ${params.newStatus}")
        return Result.Success(Unit)
    }

    /**
     * threadId and folderId do not take part in the key.
     */
    class PaymentStatusUpdateParams(
        val account: String,
        val messageId: String,
        val threadId: String?,
        val folderId: Long?,
        val newStatus: MailPaymentsMeta.Status,
        val type: MailPaymentsMeta.Type,
        val index: Int
    )

    companion object {
        private const val PREFERENCES = "payment_statuses"
        private val log = Log.getLog(SavePaymentMetaInDatabaseCommandGroup::class.java)
    }
}
