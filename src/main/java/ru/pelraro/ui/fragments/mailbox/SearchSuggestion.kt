package ru.pelraro.ui.fragments.mailbox

/**
 * A query the search offers while the user types; its text replaces the typed one.
 */
open class SearchSuggestion(val text: String) {
    override fun toString(): String = text
}
