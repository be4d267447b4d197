/*
 * Turns file strings into attachment entries through DataManager. It publishes the results on a
 * channel created by the Interactor base.
 */
package ru.pelraro.attachments

import android.content.ContentResolver
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class AddAttachmentsInteractorImpl(
    private val dataManager: DataManager,
    private val contentResolver: ContentResolver
) : Interactor(), AddAttachmentsInteractor {

    override val attachmentsChannel: DataChannel<List<MailAttacheEntry>> = createDataChannel()

    override fun addFiles(files: List<String>) {
        dataManager.adaptAttachments(contentResolver, files) {
            // Empty adaptation results are dropped, so observers only receive lists with at least
            // one entry.
            if (it.isNotEmpty()) {
                attachmentsChannel.post(it)
            }
        }
    }
}
