package ru.pelraro.ui.fragments.mailbox

/**
 * A person offered as a search: picked, it searches the letters from this address.
 */
class PeopleSearchSuggestion(val name: String?, val email: String) : SearchSuggestion(email)
