package ru.pelraro.search.metasearch.ui

import ru.pelraro.search.metasearch.ui.search.SearchResultUi

/**
 * Builds the mail rows of the search results.
 */
interface MailViewHolderFactoryProvider {

    /**
     * Told of a click on a found letter at its position in the results.
     */
    interface OnMailViewHolderClickListener {
        fun onMailClicked(letter: SearchResultUi.MailLetter, position: Int)
    }
}
