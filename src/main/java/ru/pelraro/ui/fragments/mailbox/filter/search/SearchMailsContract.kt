package ru.pelraro.ui.fragments.mailbox.filter.search

/**
 * The search screen and its presenter.
 */
interface SearchMailsContract {

    interface View {
        fun onSearchSuggestionsLoaded(result: SearchSuggestionResult)
    }

    interface Presenter {
        /**
         * Loads the suggestions; they arrive in View.onSearchSuggestionsLoaded.
         */
        fun start()
    }
}
