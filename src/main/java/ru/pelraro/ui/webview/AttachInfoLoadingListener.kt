package ru.pelraro.ui.webview

import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AttachInformation

/**
 * Told when an attachment of a letter was loaded or its information changed.
 */
interface AttachInfoLoadingListener {

    fun onAttachmentLoaded(content: MailMessageContent, targetAttachId: String, pos: Int)

    fun updateAttachInfo(content: MailMessageContent, targetAttach: AttachInformation, pos: Int)
}
