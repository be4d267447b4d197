/*
 * Creates the contact info interactor for the card's ContactInfo and, during construction,
 * subscribes the view to each of its channels. From then on, everything the interactor posts is
 * rendered without further calls. Clicks on actions, info rows and person options become either
 * direct view calls or interactor requests whose outcomes return through those channels. The last
 * seen state received is kept so that calls can carry it.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.addressbook.card.PersonOptionItem
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.MainInfoItem

/**
 * Shows what the contact info interactor finds of the person and turns the card's clicks into
 * view calls or interactor requests.
 */
class ContactCardPresenterImpl(
    private val view: ContactCardPresenter.View,
    private val contact: ContactInfo,
    interactorFactory: InteractorFactory
) : ContactCardPresenter {

    private val interactor = interactorFactory.createContactInfoInteractor(contact)
    private var lastSeen: LastSeenViewState? = null

    init {
        // The name is shown as soon as the presenter exists, falling back to the address and then
        // to an empty string.
        view.setFullName(contact.name ?: contact.email.orEmpty())
        interactor.getActions().observe { view.showActions(it) }
        interactor.getAdditionalInfo().observe {
            // The rows are cleared before each list is shown, since every post carries the full
            // set.
            view.clearAdditionalInfo()
            view.showAdditionalInfo(it)
        }
        interactor.getPersonOptions().observe {
            if (it.isEmpty()) view.hidePersonOptions() else view.showPersonOptions(it)
        }
        interactor.getLastSeenStates().observe {
            // Kept for startCall; until a last seen state arrives, calls are started with null.
            lastSeen = it.lastSeenInfo
            view.showLastSeen(it.lastSeenInfo)
        }
        interactor.getFilterToastChannel().observe { view.showFilterExistsToast(it.filterAlreadyExistSize, it.alreadyExistFroms) }
        interactor.getSaveContactEvents().observe { view.saveContact(it.contactInfo) }
        interactor.getFilterWindowStates().observe { view.addFilter(it.login, it.email) }
    }

    private val email: String
        get() = contact.email.orEmpty()

    override fun handleAction(action: Action) {
        // The when covers every subclass of the sealed Action, so any new Action subclass needs a
        // branch here.
        when (action) {
            Action.VideoCall -> view.startCall(true, contact, lastSeen)
            Action.VoiceCall -> view.startCall(false, contact, lastSeen)
            Action.TurnOnNotification -> interactor.setMuted(false)
            Action.TurnOffNotification -> interactor.setMuted(true)
            Action.SaveContact -> interactor.editContact(contact)
            Action.WriteEmail, Action.ExtraWriteEmail -> view.writeLetter(fullAddress())
            Action.CopyEmail -> view.copyEmail(email)
            Action.More -> view.showMoreActions()
            is Action.CopyPhone -> view.copyPhone(action.phone)
            is Action.PhoneCall -> view.dialPhone(action.phone)
            Action.AddFilter -> interactor.addFilter()
        }
    }

    override fun handleMainInfoClick(item: MainInfoItem) {
        when (item) {
            is MainInfoItem.Mail -> view.showEmailOptions()
            is MainInfoItem.Phone -> view.showPhoneOptions(item.value)
        }
    }

    override fun handlePersonOption(optionItem: PersonOptionItem) {
        // Ids other than the two known options are ignored.
        when (optionItem.id) {
            OPTION_MAILS_FROM -> view.showMailsFrom(email)
            OPTION_MAILS_WITH_ATTACHMENTS -> view.searchMailsWithAttachments(email)
        }
    }

    /** "\"Name\" <address>" with the name quoted, or the bare address without a name. */
    private fun fullAddress(): String =
        if (contact.name.isNullOrBlank() || contact.name == email) email
        else "\"${contact.name.orEmpty().replace("\\", "\\\\").replace("\"", "\\\"")}\" <$email>"

    /**
     * The ids of the person options: the interactor builds the option items with them, and
     * handlePersonOption matches against them.
     */
    companion object {
        const val OPTION_MAILS_FROM = "mails_from"
        const val OPTION_MAILS_WITH_ATTACHMENTS = "mails_with_attachments"
    }
}
