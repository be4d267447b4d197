package ru.pelraro.ui.addressbook.base

import ru.pelraro.ui.addressbook.model.ContactViewState

/**
 * The address book lists shown last, by account, so a screen can show them at once while they
 * load again; cleared when the account goes.
 */
object AddressBookCache {

    private val contacts = HashMap<String, List<ContactViewState>>()

    @JvmStatic
    @Synchronized
    fun put(login: String, list: List<ContactViewState>) {
        contacts[login] = list
    }

    @JvmStatic
    @Synchronized
    fun get(login: String): List<ContactViewState>? = contacts[login]

    @JvmStatic
    @Synchronized
    fun clear(login: String) {
        contacts.remove(login)
    }
}
