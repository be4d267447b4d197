/*
 * Declares the payment meta operations for a message: request its meta, mark one payment as
 * successful by type and index, and report through a Unit channel.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import kotlin.Unit
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel

interface PaymentMetaInteractor {

    val statusChannel: DataChannel<Unit>

    fun requestMeta(messageId: String, folderId: Long, threadId: String?)
    fun setPaymentStatusSuccess(
        messageId: String,
        threadId: String?,
        folderId: Long?,
        type: MailPaymentsMeta.Type,
        index: Int
    )
}
