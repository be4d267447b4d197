/*
 * Declares the contact card's operations: commands such as refreshContacts, reload, setMuted,
 * editContact and addFilter, and getters returning DataChannel streams. Results and one-off events
 * come back on those channels as the nested data classes, so callers issue a command and observe
 * the matching channel.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.addressbook.card.PersonOptionItem
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.LastSeenViewState

interface ContactInfoInteractor {

    fun refreshContacts()
    fun getLastSeenStates(): DataChannel<LastSeenState>
    fun getAdditionalInfo(): DataChannel<List<AdditionalInfoItem>>
    fun reload()
    fun setMuted(shouldMute: Boolean)
    fun getActions(): DataChannel<List<Action>>
    fun getPersonOptions(): DataChannel<List<PersonOptionItem>>
    fun editContact(contactInfo: ContactInfo)
    fun getFilterToastChannel(): DataChannel<ShowFilterToast>
    fun getSaveContactEvents(): DataChannel<SaveContactEvent>
    fun getFilterWindowStates(): DataChannel<FilterWindowState>

    /**
     * A filter for the person's letters: the filter window opens, unless the account has a filter
     * for the address already, which the filter toast tells.
     */
    fun addFilter()

    /**
     * Wraps a LastSeenViewState so it can be sent on its own channel.
     */
    data class LastSeenState(
            val lastSeenInfo: LastSeenViewState
    )

    data class SaveContactEvent(
            val contactInfo: ContactInfo
    )

    /**
     * Holds the login and email that the filter window opens with.
     */
    data class FilterWindowState(
            val login: String,
            val email: String
    )

    /**
     * Toast payload when a filter already exists, with a count and the matching from-addresses as
     * one string.
     */
    data class ShowFilterToast(
            val filterAlreadyExistSize: Int,
            val alreadyExistFroms: String
    )
}
