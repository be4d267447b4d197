/*
 * Contract for adding attachments: addFiles takes file strings, and the results arrive as entry
 * lists on attachmentsChannel.
 */
package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel

interface AddAttachmentsInteractor {
    val attachmentsChannel: DataChannel<List<MailAttacheEntry>>
    fun addFiles(files: List<String>)
}
