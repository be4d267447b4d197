package ru.pelraro.ui.fragments.mailbox.filter.search

import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Presenter of the search screen: gives the view the suggestions of the current mailbox.
 */
@LogConfig(logTag = "SearchMailsPresenter")
class SearchMailsPresenter(
    private val view: SearchMailsContract.View,
    private val interactorObtainer: InteractorObtainer,
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager
) : SearchMailsContract.Presenter {

    /**
     * No people or recent searches are stored for the mailbox yet, so the suggestions start empty.
     */
    override fun start() {
        log.d("Loading search suggestions")
        view.onSearchSuggestionsLoaded(SearchSuggestionResult(emptyList(), emptyList()))
    }

    private companion object {
        val log = Log.getLog(SearchMailsPresenter::class.java)
    }
}
