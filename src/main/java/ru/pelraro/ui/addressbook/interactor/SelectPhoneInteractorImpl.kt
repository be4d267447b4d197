/*
 * Specializes the address-book interactor for picking a phone number. Contacts come from the data
 * manager's contactsWithPhones source. Every loaded contact is expanded so that each of its phones
 * becomes a separate view state.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.data.contact.Contact
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.model.ContactViewState

class SelectPhoneInteractorImpl (
    private val dataManager: DataManager,
    featureSupportProvider: FeatureSupportProvider,
    lastSeenManager: LastSeenManager,
    executor: CoroutineExecutor,
    configuration: Configuration

)  : AddressBookInteractorImpl(dataManager, lastSeenManager, executor, configuration, featureSupportProvider) {

    override fun loadContactsWithPhones(limit: Int): CommandFutureResult<List<Contact>> {
        return dataManager.contactsWithPhones
    }

    // Each contact is split into one entry per phone number
    override suspend fun getActualContactViewStates(): List<ContactViewState> {
        val contacts = super.getActualContactViewStates()
        val result = mutableListOf<ContactViewState>()
        // A contact with two phones yields two entries, one per number, while a contact with no
        // phones adds no entries at all.
        contacts.forEach { contactViewState ->
            contactViewState.contact.phones.forEach { phoneNumber ->
                contactViewState.contact.copy().also { contact ->
                    contact.setPhones(listOf(phoneNumber))
                    // Each entry wraps the copy, whose phones are set to just that one number, and
                    // keeps the source entry's lastSeen.
                    result += ContactViewState(contact, contactViewState.lastSeen)
                }
            }
        }
        return result
    }

}
