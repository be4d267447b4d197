/*
 * Presenter contract for attaching files from several sources, with a view that receives the
 * resulting attachment lists.
 */
package ru.pelraro.attachments

import android.content.Intent
import ru.pelraro.logic.content.MailAttacheEntry

interface AddAttachmentsPresenter {
    fun addFiles(files: List<String>)
    fun addFilesFromStorage(files: List<String>)
    fun handleShareIntent(data: Intent)
    fun loadCloudAttachments(tag: String?)

    /**
     * These default methods route UI selections to the abstract operations. Gallery selections go
     * through addFilesFromStorage, and app attachments go through handleShareIntent.
     */
    fun onFilesSelected(paths: List<String>) = addFiles(paths)
    fun onGalleryFilesSelected(paths: List<String>) = addFilesFromStorage(paths)
    fun onAppAttachSelected(data: Intent) = handleShareIntent(data)
    fun attachCloudFiles(tag: String?) = loadCloudAttachments(tag)

    interface View {
        fun showAttachments(attaches: List<MailAttacheEntry>)
    }
}
