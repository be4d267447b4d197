package ru.pelraro.interactor

import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.popup.email.ContactModel

/**
 * Loads the contacts the user writes to most, with the user's own address, so callers can leave
 * it out.
 */
interface MostPriorityContactsInteractor {

    fun loadContacts(limit: Int)

    fun getMostPriorityContacts(): DataChannel<MostPriorityContacts>

    class MostPriorityContacts(val contacts: List<ContactModel>, val ownEmail: String)
}
