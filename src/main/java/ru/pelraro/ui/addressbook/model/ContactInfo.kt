package ru.pelraro.ui.addressbook.model

import java.io.Serializable

/**
 * The person a contact card shows: the address and name it was opened with, plus what the address
 * book knows of them. "full" tells that the name came complete from the letter; "muted" that the
 * person's letters are not notified. An address without a name (as a letter may give it) has none.
 */
class ContactInfo(
    var email: String?,
    var name: String?
) : Serializable {

    var isFull: Boolean = false
    var isMuted: Boolean = false
    var phones: List<Phone>? = null
    var company: String? = null
    var jobTitle: String? = null
    var address: String? = null

    data class Phone(val phone: String) : Serializable

    companion object {
        private const val serialVersionUID = 1L
    }
}
