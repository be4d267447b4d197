package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.cmd.sendmessage.SendMessageType
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Presenter of the new letter screen. A letter is handed over only when every check of the
 * screen passes (a scheduled one also needs a send date in the future); the first failed check is
 * shown instead. A draft is handed over as a letter of the draft kind, and the screen closes as
 * after a send.
 */
@LogConfig(logTag = "NewMailPresenterImpl")
class NewMailPresenterImpl(
    private val view: NewMailPresenter.View,
    private val sendingStrategy: SendingMessageStrategy,
    private val interactorFactory: InteractorFactory
) : NewMailPresenter {

    override fun send() {
        if (isValid()) {
            handOver(createParams())
        }
    }

    override fun sendScheduled() {
        val dateResult = view.validateSendDate()
        if (dateResult.isError()) {
            view.showValidationError(dateResult)
            return
        }
        if (isValid()) {
            val params = createParams()
            view.getSendDate()?.let { params.setSendDate(it.time / 1000L) }
            handOver(params)
        }
    }

    override fun saveDraft() {
        val params = createParams()
        params.setSendMessageType(SendMessageType.DRAFT)
        view.startSending(params)
        view.onSendEnqueued(params)
    }

    override fun onResume() {
        log.d("onResume")
    }

    override fun onTakePhotoRequested() = view.takePhoto()

    override fun onPhotoTaken() = view.attachCapturedPhoto()

    /**
     * Images are sent as they are: no scaled sizes are offered, and the flow that asked goes on
     * (a send or a draft).
     */
    override fun scaleAttachments(entries: List<MailAttacheEntry>, requestCode: RequestCode) {
        log.d("No scaling for ${entries.size} attachments ($requestCode)")
        view.dismissScaleProgress()
        when (requestCode) {
            RequestCode.SELECT_SCALE -> view.doSend()
            RequestCode.SELECT_DRAFT_SCALE -> view.saveDraft()
            else -> Unit
        }
    }

    private fun isValid(): Boolean {
        // All the checks of the screen, the recipients among them: a letter goes to someone.
        val error = view.getValidationResults().firstOrNull { it.isError() }
        if (error != null) {
            view.showValidationError(error)
            return false
        }
        return true
    }

    private fun createParams() = SendMessagePersistParamsImpl().also { view.fillSendParams(it) }

    private fun handOver(params: SendMessagePersistParamsImpl) {
        view.setSendInProgress(true)
        sendingStrategy.send(view, params)
        view.onSendEnqueued(params)
    }

    private companion object {
        val log = Log.getLog(NewMailPresenterImpl::class.java)
    }
}
