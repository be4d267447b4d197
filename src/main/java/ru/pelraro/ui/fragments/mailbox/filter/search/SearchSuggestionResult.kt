package ru.pelraro.ui.fragments.mailbox.filter.search

import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.ui.fragments.mailbox.PeopleSearchSuggestion

/**
 * The suggestions shown under the search field: people and the recent searches.
 */
class SearchSuggestionResult(
    val peopleSuggestions: List<PeopleSearchSuggestion>,
    val recentSearches: List<RecentMailboxSearch>
)
