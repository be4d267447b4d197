/*
 * Holds the draft of a mail filter and checks it before saving. Each change replaces filterState
 * or the sender list and then calls publishState. Navigation and outcomes go out as Events:
 * chooseFolder asks for a folder picker, and saveFilter emits either InvalidEmail or SaveFilter.
 * Finish is posted only when onFilterSaved reports that the save is done.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.contact.ContactsProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Logger

open class NewFilterInteractorImpl(
    protected val analytics: MailAppAnalytics,
    protected val account: String,
    protected val dataManager: DataManager,
    logger: Logger
) : Interactor(), NewFilterInteractor {

    override val eventChannel = createDataChannel<NewFilterInteractor.Event>()
    override val filterStateChannel = createProductDataChannel<NewFilterInteractor.FilterState>()
    override val saveButtonEnabledChannel = createProductDataChannel<Boolean>()

    protected open val logger: Logger = logger.createLogger("NewFilterInteractorImpl")

    /**
     * In the starting draft, folderId -1 and a blank folderName stand for no folder, so the save
     * button starts disabled.
     */
    protected var filterState = NewFilterInteractor.FilterState(
        folderId = -1L,
        folderName = "",
        markAsRead = false,
        applyToInbox = false
    )

    override val fromEmails = ArrayList<String>()

    /**
     * Every method in this class that changes filterState or fromEmails ends here, so the posted
     * state and the button flag are recomputed together.
     */
    protected fun publishState() {
        filterStateChannel.post(filterState)
        val saveButtonEnabled = isStateValid(filterState, fromEmails)
        saveButtonEnabledChannel.post(saveButtonEnabled)
        logger.info(
            "Posting current state: $filterState, " +
                    "fromEmails=$fromEmails, " +
                    "saveButtonEnabled=$saveButtonEnabled"
        )
    }

    private fun isStateValid(
        filterState: NewFilterInteractor.FilterState,
        fromEmails: List<String>
    ): Boolean {
        // Address syntax isn't checked here, so the button can be enabled while saveFilter still
        // reports InvalidEmail. The folder is judged by its name, whereas canSaveFilter uses
        // folderId.
        return filterState.folderName.isNotBlank() && fromEmails.isNotEmpty()
    }

    /**
     * Восстанавливаем состояние
     */
    override fun restoreState(filterState: NewFilterInteractor.FilterState, fromEmails: List<String>) {
        logger.info("Restoring state. Provided state: $filterState. From emails = ${fromEmails.joinToString(", ")}")
        // The state is assigned without publishing; setFromEmails then posts once with both the
        // restored state and the restored senders.
        this.filterState = filterState
        setFromEmails(fromEmails)
    }

    /**
     * Переключаем настройку применения к входящим
     */
    override fun toggleApplyToInbox(current: Boolean) {
        logger.info("Apply to inbox request, was $current, became ${!current}")
        // The new value negates the caller's flag, not the stored one: current = true gives
        // applyToInbox = false whatever was held before.
        filterState = filterState.copy(applyToInbox = !current)
        publishState()
    }

    override fun requestContactsSync() {
        // Passes the contacts authority to deleteAccountData; the filter draft is left untouched
        // and nothing is posted.
        dataManager.deleteAccountData(ContactsProvider.CONTACTS_AUTHORITY)
    }

    /**
     * Устанавлеваем новый список email'ов
     */
    override fun setFromEmails(fromEmails: List<String>) {
        logger.info("New from emails: ${fromEmails.joinToString(", ")}")
        // The list is replaced, not merged: a call with an empty list removes all senders and
        // disables saving.
        this.fromEmails.clear()
        this.fromEmails.addAll(fromEmails)
        publishState()
    }

    /**
     * Переключаем настройку пометки прочитанным
     */
    override fun toggleMarkAsRead(current: Boolean) {
        logger.info("Mark as read request, was $current, became ${!current}")
        filterState = filterState.copy(markAsRead = !current)
        publishState()
    }

    /**
     * Посылаем событие на выбор папки
     */
    override fun chooseFolder() {
        logger.info("Choosing folder for filter")
        eventChannel.post(NewFilterInteractor.Event.MoveTo(account))
    }

    override fun onFilterSaved() {
        logger.info("Filter is saved successfully")
        eventChannel.post(NewFilterInteractor.Event.Finish)
    }

    /**
     * Пытаемся сохранить фильтр
     */
    override fun saveFilter() {
        logger.info("Try save filter: $filterState")
        // An invalid address takes priority over every other check, and only the first one is
        // reported. When every address is valid but there are no senders or folderId is still -1,
        // the call ends with no event.
        val invalidEmail = findInvalidEmail()
        if (invalidEmail != null) {
            eventChannel.post(NewFilterInteractor.Event.InvalidEmail(invalidEmail))
        } else if (canSaveFilter()) {
            submitFilter()
        }
    }

    /**
     * Запоминаем данные о папке
     */
    override fun onFolderChosen(folderId: Long, folderName: String) {
        logger.info("Chosen folder id = $folderId, name = $folderName")
        filterState = filterState.copy(folderId = folderId, folderName = folderName)
        publishState()
    }

    /**
     * Можем ли мы сохранить фильтр? Ищем нужную папку и адрес отправтеля
     */
    protected fun canSaveFilter(): Boolean {
        // Assuming every address passes the validator, a single sender with folderId 5 gives true,
        // while folderId -1 gives false even if a folder name is set.
        return fromEmails.isNotEmpty() &&
                filterState.folderId != -1L &&
                hasValidEmails()
    }

    /**
     * Проверяем, что нет невалидных адресов отправителя
     * @see findInvalidEmail
     */
    private fun hasValidEmails(): Boolean {
        return findInvalidEmail() == null
    }

    /**
     * Проверяем адреса отправителя на валидность и ищем первый невалидный
     * @return первый невалидный адрес, если он есть, иначе - null
     */
    private fun findInvalidEmail(): String? {
        // Scans in list order and returns the earliest address the validator rejects; an empty
        // list gives null.
        for (email in fromEmails) {
            if (!Authenticator.MailAddressValidator.isValid(email)) {
                return email
            }
        }
        return null
    }

    /**
     * Посылем событие с данными фильтра
     */
    protected open fun submitFilter() {
        logger.info("Valid user info, saving filter. State: $filterState, fromEmail: $fromEmails")
        // The event carries the account, the current state and the sender list; analytics then
        // records only the two flags.
        eventChannel.post(NewFilterInteractor.Event.SaveFilter(account, filterState, fromEmails))
        analytics.saveFilter(filterState.markAsRead, filterState.applyToInbox)
    }
}
