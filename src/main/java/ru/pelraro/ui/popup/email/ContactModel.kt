package ru.pelraro.ui.popup.email

/**
 * A contact offered in the popups that write a letter: its name (may be empty) and address.
 */
data class ContactModel(val name: String?, val email: String)
