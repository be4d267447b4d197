/*
 * Defines the contact card presenter, which takes the card's three kinds of clicks, and the View
 * it drives. The View has rendering calls for name, options, rows, actions and last seen, plus
 * commands that lead away from the card, such as calls, letters, copying, dialing and searches.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.ui.addressbook.card.PersonOptionItem
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.MainInfoItem

/**
 * Logic of the contact card: what it shows of the person and what its actions, rows and options
 * do.
 */
interface ContactCardPresenter {

    fun handleAction(action: Action)

    fun handleMainInfoClick(item: MainInfoItem)

    fun handlePersonOption(optionItem: PersonOptionItem)

    interface View {
        fun setFullName(fullName: String)
        fun showPersonOptions(infos: List<PersonOptionItem>)
        fun hidePersonOptions()
        fun showAdditionalInfo(infos: List<AdditionalInfoItem>)
        fun clearAdditionalInfo()
        fun showActions(actions: List<Action>)
        fun startCall(withVideo: Boolean, contact: ContactInfo, lastSeenInfo: LastSeenViewState?)
        fun showPhoneOptions(phone: String)
        fun showEmailOptions()
        fun showMoreActions()
        // Takes the count of existing filters and the addresses they cover, as carried by the
        // interactor's filter toast event.
        fun showFilterExistsToast(filterAlreadyExistSize: Int, alreadyExistFroms: String)
        fun addFilter(accountName: String, email: String)
        fun saveContact(contact: ContactInfo)
        // Takes a full address, which may carry a quoted name before the address in angle
        // brackets.
        fun writeLetter(full: String)
        fun copyEmail(email: String)
        fun copyPhone(phone: String)
        fun dialPhone(phone: String)
        fun showMailsFrom(email: String)
        fun searchMailsWithAttachments(email: String)
        fun showLastSeen(lastSeenInfo: LastSeenViewState)
    }
}
