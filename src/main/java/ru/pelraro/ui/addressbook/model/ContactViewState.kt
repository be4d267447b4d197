package ru.pelraro.ui.addressbook.model

import ru.pelraro.data.contact.Contact

/**
 * A contact of a list with its last seen state, if known.
 */
data class ContactViewState(
    val contact: Contact,
    val lastSeen: LastSeenViewState? = null
)
