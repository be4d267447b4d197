/*
 * Loads a message header through DataManager inside the accessor's access scope and reports the
 * outcome on resultChannel. The caller's type, index and photoIndex are not used for loading; they
 * are copied unchanged into the success result so the subscriber can match it to its request.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class LoadPaymentMetaInteractorImpl(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessInvoker
) : Interactor(), LoadPaymentMetaInteractor {

    /**
     * Results reach callers only through this channel, because loadShowPhotosInfo returns nothing.
     */
    override val resultChannel: DataChannel<LoadPaymentMetaInteractor.Result> = createDataChannel()

    override fun loadShowPhotosInfo(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?) {
        accessor.runWithAccess {
            // call is nullable; when it is null no listener is attached, so neither Success nor
            // Error is posted for this request.
            dataManager.loadMessageHeader(it, messageId) { call ->
                call?.call(object : DataManager.GetMailMessageHeaderListener {
                    override fun onError() {
                        resultChannel.post(LoadPaymentMetaInteractor.Result.Error)
                    }

                    override fun onSuccess(message: MailMessage) {
                        resultChannel.post(LoadPaymentMetaInteractor.Result.Success(message, type, index, photoIndex))
                    }
                })
            }
        }
    }
}
