package ru.pelraro.ui.fragments.mailbox.filter.search

import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.LoadRecentSearchesCmd
import ru.pelraro.data.entities.RecentMailboxSearch
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.Schedulers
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
     * No people are stored for the mailbox yet; the recent searches come from the database, the newest first.
     */
    override fun start() {
        log.d("Loading search suggestions")
        dataManager.executeCommand(LoadRecentSearchesCmd(dataManager.applicationContext)).future
            .observe(Schedulers.mainThread(), object : SuccessObserver<AsyncDbHandler.CommonResponse<RecentMailboxSearch, Int>>() {
                override fun onDone(result: AsyncDbHandler.CommonResponse<RecentMailboxSearch, Int>?) {
                    view.onSearchSuggestionsLoaded(SearchSuggestionResult(emptyList(), result?.list.orEmpty()))
                }
            })
    }

    private companion object {
        val log = Log.getLog(SearchMailsPresenter::class.java)
    }
}
