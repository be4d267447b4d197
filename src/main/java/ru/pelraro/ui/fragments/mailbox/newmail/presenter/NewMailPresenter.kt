/*
 * The screen reports user actions to the presenter: send, scheduled send, draft, photo and resume.
 * The presenter asks the View for checks, dates and send parameters, then tells the View to start
 * sending, show errors or manage progress. Scaling attachments carries a request code that names
 * the flow to continue afterwards.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.presenter

import java.util.Date
import ru.pelraro.data.entities.Alias
import ru.pelraro.data.entities.SendMessagePersistParamsImpl
import ru.pelraro.logic.content.ActionBuilder
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.SendMessageParams
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.ui.RequestCode

/**
 * Presenter of the new letter screen: checks the letter and hands it over for sending, saves
 * drafts, takes photos and scales image attachments.
 */
interface NewMailPresenter {

    fun send()

    /**
     * In NewMailPresenterImpl the send date is checked first. If it passes, the screen's other
     * checks run.
     */
    fun sendScheduled()

    fun saveDraft()

    fun onResume()

    fun onTakePhotoRequested()

    fun onPhotoTaken()

    /**
     * requestCode picks the flow that goes on: in NewMailPresenterImpl, SELECT_SCALE leads to
     * doSend and SELECT_DRAFT_SCALE to saveDraft.
     */
    fun scaleAttachments(entries: List<MailAttacheEntry>, requestCode: RequestCode)

    interface View {
        fun getValidationResultsForSend(): List<UserDataValidator.Result>
        fun validateSendDate(): UserDataValidator.Result
        // Null means no date, and the send date is then left unset. Otherwise it is stored in
        // whole seconds: 90500 ms becomes 90.
        fun getSendDate(): Date?
        fun showValidationError(validationResult: UserDataValidator.Result)
        // Fills params that the presenter created empty.
        fun fillSendParams(params: SendMessagePersistParamsImpl)
        fun startSending(params: SendMessagePersistParamsImpl)
        fun setSendInProgress(inProgress: Boolean)
        fun takePhoto()
        fun attachCapturedPhoto()
        fun showScaleProgress(cancellable: Cancelable)
        fun dismissScaleProgress()
        fun onScaleDialogRequested(scaleDialogData: ScaleDialogData)
        fun showErrorResId(descriptionResId: Int)
        // Checked in order; the first error found is the one shown.
        fun getValidationResults(): List<UserDataValidator.Result>
        fun doSend()
        // Called right after a letter is handed over, a draft included.
        fun onSendEnqueued(sendMessageParams: SendMessageParams)
        fun hideProgress()
        fun onAliasesLoaded(aliases: List<@JvmSuppressWildcards Alias>)
        fun hasLocalFileAttachments(): Boolean
        fun onScheduleSendAction(tabName: String?)
        fun onScheduleSelected(from: Date?, to: Date?, tab: String?)
        fun onScheduleCancelled(tab: String?)
        fun isPermissionGranted(permission: Permission): Boolean
        fun isPermissionPermanentlyDenied(permission: Permission): Boolean
        fun showPermissionRationale(permission: Permission)
        fun createActionBuilder(): ActionBuilder<*>
        fun onAttachmentSizeReported(uriString: String?, size: Long)
        fun saveDraft()
        fun onPathChosen(path: String?)
    }
}
