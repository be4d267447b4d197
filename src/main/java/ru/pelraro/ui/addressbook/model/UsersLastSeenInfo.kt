package ru.pelraro.ui.addressbook.model

/**
 * The last seen times the server gave for a set of addresses: for each address, the time
 * (milliseconds) and the kind of app, when known.
 */
class UsersLastSeenInfo(val entries: Map<String, Entry>) {

    data class Entry(val lastSeenTime: Long, val client: LastSeenViewState.Client?)

    fun get(email: String): Entry? = entries[email]
}
