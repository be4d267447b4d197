/*
 * Drives a search results list on top of CommonMessagesController, keyed by the MailboxSearch
 * query. A search interactor from the headers accessor delivers results through the base class's
 * channels, and list params are built from the query stored here. startSearch replaces the query
 * and its source and loads the new results. Pull-to-refresh runs the base refresh, then reports
 * the current query text and source to the search analytics handler.
 */
package ru.pelraro.logic.folders

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailboxSearch
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.interactor.ItemsListInteractor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.SearchItemsParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.QuerySource
import ru.pelraro.ui.fragments.mailbox.SearchAnalyticsHandler
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SearchMessagesController")
open class SearchMessagesController
 constructor(
    context: FragmentActivity,
    view: ItemsListView,
    swipeRefreshLayout: SwipeRefreshLayout,
    callback: BaseMessagesController.OnRefreshControllerCallback,
    bottomBarCallback: BaseMessagesController.BottomBarStateCallback,
    mailListSelectedListener: OnMailItemSelectedListener,
    accessorFragment: HeadersAccessorFragment,
    editModeController: EditModeController,
    folder: MailBoxFolder?,
    initialSearchQuery: MailboxSearch,
    snackbarUpdater: SnackbarUpdater,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    emptyStateDelegateFactory: EmptyStateDelegateFactory,
    defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
    mailsListAnalytics: MailsListAnalytics,
    analyticsHandler: SearchAnalyticsHandler
) : CommonMessagesController<MailboxSearch>(
    context,
    view,
    swipeRefreshLayout,
    callback,
    bottomBarCallback,
    mailListSelectedListener,
    accessorFragment,
    editModeController,
    folder,
    initialSearchQuery,
    snackbarUpdater,
    paymentPlatesPresenterFactory,
    emptyStateDelegateFactory,
    defaultViewTypeFactoryCreator,
    mailsListAnalytics
) {
    companion object {
        private val log = Log.getLog(SearchMessagesController::class.java)
    }
    private val headersAccessor = accessorFragment
    private var searchQuery: MailboxSearch = initialSearchQuery
    // Starts as USER and changes only through startSearch, so pull-to-refresh analytics report the
    // source of the most recent search.
    private var querySource: QuerySource = QuerySource.USER
    // Created before the init block runs, so createItemsListInteractor returns a set value when
    // observeChannels subscribes.
    private val interactor: ItemsListInteractor = createInteractor()
    private val analyticsHandler = analyticsHandler

    override fun createItemsListInteractor(): ItemsListInteractor = interactor

    init {
        observeChannels(createItemsListInteractor())
    }

    override fun handlePullToRefresh() {
        super.handlePullToRefresh()
        // Reports the stored query text and source alias, with true as the third argument.
        analyticsHandler.onSearch(
            searchQuery.searchText,
            querySource.alias,
            true
        )
    }

    // Built from the field, so after startSearch any rebuild by the base class uses the newest
    // query rather than the initial one.
    override fun createItemsListParams(): ItemsListParams<*> = createSearchParams(searchQuery)

    private fun createInteractor(): ItemsListInteractor {
        return headersAccessor
            .interactorFactory
            .createSearchInteractor()
    }

    private fun createSearchParams(searchQuery: MailboxSearch): SearchItemsParams {
        // The plate flag is read from isPlateEnabled each time params are built.
        return SearchItemsParams(
            searchQuery,
            isPlateEnabled(),
            true
        )
    }

    /**
     * Marks the selected letters of the results read.
     */
    fun markSelectedAsRead() {
        val editModeController = getEditModeController()
        // Clears the unread flag on the ids selected in the mails adapter at the moment of the
        // call, through an editor built by the edit mode controller.
        editModeController.markItems(MarkOperation.UNREAD_UNSET,
            editModeController.createEditorFactory(getMailsAdapter().getSelectedIds()))
    }

    fun startSearch(searchQuery: MailboxSearch, querySource: QuerySource) {
        log.d("onStartSearch")
        // Both fields are stored before loading so that later param rebuilds and pull-to-refresh
        // analytics use this query and source.
        this.searchQuery = searchQuery
        this.querySource = querySource
        loadItems(createSearchParams(searchQuery))
    }
}
