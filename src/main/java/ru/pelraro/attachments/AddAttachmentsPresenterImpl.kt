/*
 * Feeds attachment lists to the view from three sources. Local file strings go through one
 * interactor and cloud tags through another, while share intents are parsed directly by
 * IntentProcessor.
 */
package ru.pelraro.attachments

import android.content.Intent
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.share.IntentProcessor

class AddAttachmentsPresenterImpl(
    private val view: AddAttachmentsPresenter.View,
    interactorFactory: InteractorFactory,
    private val intentProcessor: IntentProcessor
) : AddAttachmentsPresenter {

    private val addAttachmentsInteractor = interactorFactory.createAddAttachmentsInteractor()
    private val cloudAttachmentsInteractor = interactorFactory.createCloudAttachmentsInteractor()

    /**
     * Observers are registered at construction, before any add or load call can run, so results
     * posted later by either interactor reach view.showAttachments.
     */
    init {
        addAttachmentsInteractor.attachmentsChannel.observe {
            view.showAttachments(it)
        }

        cloudAttachmentsInteractor.attachmentsChannel.observe {
            view.showAttachments(it)
        }
    }

    override fun addFiles(files: List<String>) {
        addAttachmentsInteractor.addFiles(files)
    }

    /**
     * Storage files take the same interactor path as addFiles.
     */
    override fun addFilesFromStorage(files: List<String>) {
        addAttachmentsInteractor.addFiles(files)
    }

    /**
     * Share intents bypass the interactors. A null process result or an empty attachment list
     * shows nothing.
     */
    override fun handleShareIntent(data: Intent) {
        val params = intentProcessor.process(data)
        val attachments = params?.attachments
        if (!attachments.isNullOrEmpty()) {
            view.showAttachments(attachments)
        }
    }

    override fun loadCloudAttachments(tag: String?) {
        cloudAttachmentsInteractor.loadFileInfo(tag)
    }
}
