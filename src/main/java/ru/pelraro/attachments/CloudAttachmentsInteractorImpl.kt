/*
 * Resolves a cloud tag into attachment entries using an optional LoadFileInfoFeature, then posts
 * them on its own channel.
 */
package ru.pelraro.attachments

import ru.pelraro.logic.content.MailAttachEntryMiniCloud
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.portal.features.LoadFileInfoFeature

class CloudAttachmentsInteractorImpl(private val loadFileFeature: LoadFileInfoFeature?) : Interactor(), CloudAttachmentsInteractor {

    override val attachmentsChannel: DataChannel<List<MailAttacheEntry>> = createDataChannel()

    override fun loadFileInfo(tag: String?) {
        // Null, empty or whitespace-only tags return without loading.
        if (tag.isNullOrBlank()) {
            return
        }

        // Nothing loads when the feature is null. The callback posts only non-empty results, and
        // it maps each record's size, name, path and link into a MailAttachEntryMiniCloud.
        loadFileFeature?.load(tag) { fileInfo, error ->
            if (fileInfo.isNullOrEmpty()) return@load
            val entries = ArrayList<MailAttacheEntry>(fileInfo.size)
            fileInfo.forEach {
                entries.add(MailAttachEntryMiniCloud(it.size, it.name, it.path, it.link))
            }
            attachmentsChannel.post(entries)
        }
    }
}
