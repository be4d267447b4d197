package ru.pelraro.ui.addressbook.card

/**
 * One of the person's options on the contact card (for example one of their addresses); the
 * active one is drawn highlighted.
 */
data class PersonOptionItem(
    val id: String,
    val title: String,
    val isActive: Boolean
)
