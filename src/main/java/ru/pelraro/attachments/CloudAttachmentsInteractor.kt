/*
 * Contract for loading cloud file info by tag and publishing it as attachment entries.
 */
package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel

interface CloudAttachmentsInteractor {
    val attachmentsChannel: DataChannel<List<MailAttacheEntry>>
    fun loadFileInfo(tag: String?)
}
