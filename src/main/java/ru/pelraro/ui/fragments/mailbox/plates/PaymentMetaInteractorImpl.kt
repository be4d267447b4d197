/*
 * Implements PaymentMetaInteractor by running each DataManager call inside accessor.access.
 * requestMeta asks the data manager to set a message label and posts Unit on statusChannel only
 * when that call reports an error. setPaymentStatusSuccess writes a SUCCESS status for the payment
 * of the given type at the given index.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import kotlin.Unit
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

internal class PaymentMetaInteractorImpl(
    private val accessor: InteractorAccessInvoker,
    private val dataManager: DataManager
) : Interactor(), PaymentMetaInteractor {
    // Emits when a payment meta request fails
    override val statusChannel: DataChannel<Unit> = createDataChannel()
    override fun setPaymentStatusSuccess(
        messageId: String,
        threadId: String?,
        folderId: Long?,
        type: MailPaymentsMeta.Type,
        index: Int
    ) {
        accessor.access {
            // The status is always SUCCESS here, and folderId may be null, unlike in requestMeta,
            // which takes a non-null Long.
            dataManager.updatePaymentStatus(
                messageId,
                threadId,
                folderId,
                MailPaymentsMeta.Status.SUCCESS,
                type,
                index
            )
        }
    }

    /**
     * The work is done by setMessageLabel with a completion listener, so any result arrives later
     * through that listener.
     */
    override fun requestMeta(messageId: String, folderId: Long, threadId: String?) {
        accessor.access {
            dataManager.setMessageLabel(
                messageId,
                folderId,
                threadId,
                object : DataManager.OnCompleteStatusListener {
                    // Success posts nothing, so subscribers to statusChannel only ever hear about
                    // failures.
                    override fun onSuccess() {
                    }

                    override fun onError() {
                        statusChannel.post(Unit)
                    }
                })
        }
    }
}
