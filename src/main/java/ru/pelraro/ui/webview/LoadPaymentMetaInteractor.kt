/*
 * Declares an interaction that loads a message header by id and reports either the loaded message
 * with the caller's indices, or a single error.
 */
package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.march.channel.DataChannel

interface LoadPaymentMetaInteractor {
    val resultChannel: DataChannel<Result>

    fun loadShowPhotosInfo(messageId: String, type: MailPaymentsMeta.Type, index: Int, photoIndex: Int?)

    sealed class Result {
        // Success carries the loaded MailMessage together with type, index and photoIndex exactly
        // as passed to loadShowPhotosInfo.
        data class Success(val messageId: MailMessage, val type: MailPaymentsMeta.Type, val index: Int, val photoIndex: Int?) : Result()
        object Error : Result()
    }
}
