package ru.pelraro.ui.addressbook.base

import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo

/**
 * The last seen times known so far, by address, for all accounts; cleared when an account goes.
 */
object LastSeenCache {

    private val entries = HashMap<String, UsersLastSeenInfo.Entry>()

    @JvmStatic
    @Synchronized
    fun put(info: UsersLastSeenInfo) {
        entries.putAll(info.entries)
    }

    @JvmStatic
    @Synchronized
    fun get(email: String): UsersLastSeenInfo.Entry? = entries[email]

    @JvmStatic
    @Synchronized
    fun clear() {
        entries.clear()
    }
}
