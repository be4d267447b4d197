/*
 * Loads contacts through the data manager on the coroutine executor, pairs each one with its last
 * seen state and posts the list on a single data channel. onCreate attaches the executor to the
 * interactor's scope before the first load. loadContacts can be called again to refresh the list.
 * Subclasses can override both the loading and the building of the list.
 */
package ru.pelraro.ui.addressbook.interactor

import ru.pelraro.config.Configuration
import ru.pelraro.data.contact.Contact
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.error_resolver.interceptor.CommandFutureResult
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.model.ContactViewState

/**
 * Loads the address book contacts with their last seen states and posts them on the contacts
 * channel. Subclasses choose which contacts are loaded and how they are listed.
 */
open class AddressBookInteractorImpl(
    private val dataManager: DataManager,
    private val lastSeenManager: LastSeenManager,
    private val executor: CoroutineExecutor,
    private val configuration: Configuration,
    private val featureSupportProvider: FeatureSupportProvider
) : Interactor() {

    private val contacts: DataChannel<List<ContactViewState>> = createDataChannel()

    override fun onCreate() {
        executor.attachScope(scope)
        loadContacts()
    }

    fun getContacts(): DataChannel<List<ContactViewState>> = contacts

    fun loadContacts() {
        // Each call posts a complete new list. A failed load throws from successOrThrow inside the
        // executor, so nothing is posted for it.
        executor.execute { _, _ -> contacts.post(getActualContactViewStates()) }
    }

    protected open fun loadContactsWithPhones(limit: Int): CommandFutureResult<List<Contact>> =
        dataManager.loadContactsAsync()

    /**
     * Last seen is read only from the cache. A contact whose address has no cached entry, or that
     * has no address, gets a null lastSeen.
     */
    protected open suspend fun getActualContactViewStates(): List<ContactViewState> =
        loadContactsWithPhones(CONTACTS_LIMIT).await().successOrThrow()
            .map { ContactViewState(it, lastSeenManager.getLastSeen(it.email)) }

    private companion object {
        const val CONTACTS_LIMIT = 1000
    }
}
