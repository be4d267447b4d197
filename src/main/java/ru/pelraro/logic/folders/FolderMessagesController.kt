/*
 * Drives a mail folder's message list on top of CommonMessagesController, keyed by a Long
 * container id. A FolderItemsInteractor from the headers accessor feeds it three channels beyond
 * the common ones. A reset request clears the folder filter, a new mailbox context switches the
 * folder and list params, and new counters update the list view and the filter adapter. List
 * params are rebuilt from the current context, the selected filter and the plate flag whenever the
 * folder or filter changes. Start resumes context observing and stop suspends it, while resume and
 * pull-to-refresh ask the interactor for fresh counters.
 */
package ru.pelraro.logic.folders

import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor
import ru.pelraro.logic.folders.interactor.ItemsListInteractor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.MailboxContextInfo
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.portal.PortalManager
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.MailListFiltersAdapter
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailsListAnalytics
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegateFactory
import ru.pelraro.ui.fragments.mailbox.list.FolderItemsListView
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "FolderMessagesController")
open class FolderMessagesController @JvmOverloads constructor(
    context: FragmentActivity,
    view: FolderItemsListView,
    swipeRefreshLayout: SwipeRefreshLayout,
    callback: BaseMessagesController.OnRefreshControllerCallback,
    bottomBarCallback: BaseMessagesController.BottomBarStateCallback,
    mailListSelectedListener: OnMailItemSelectedListener,
    accessorFragment: HeadersAccessorFragment,
    editModeController: EditModeController,
    folder: MailBoxFolder?,
    containerId: Long,
    filtersAdapter: MailListFiltersAdapter,
    snackbarUpdater: SnackbarUpdater,
    paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
    emptyStateDelegateFactory: EmptyStateDelegateFactory,
    defaultViewTypeFactoryCreator: ViewTypeFactoryCreator,
    mailsListAnalytics: MailsListAnalytics?,
    pullForActionDispatcher: PullForActionDispatcher?,
    private val analytics: MailAppAnalytics
) : CommonMessagesController<Long>(
    context,
    view,
    swipeRefreshLayout,
    callback,
    bottomBarCallback,
    mailListSelectedListener,
    accessorFragment,
    editModeController,
    folder,
    containerId,
    snackbarUpdater,
    paymentPlatesPresenterFactory,
    emptyStateDelegateFactory,
    defaultViewTypeFactoryCreator,
    mailsListAnalytics,
    pullForActionDispatcher
) {
    companion object {
        private val log: Log = Log.getLog(FolderMessagesController::class.java)
    }

    private val listView: FolderItemsListView = view
    private val headersAccessor: HeadersAccessorFragment = accessorFragment
    private val filtersAdapter: MailListFiltersAdapter = filtersAdapter
    private val portalManager: PortalManager = Locator.from(context).locate(PortalManager::class.java)
    /**
     * The factory gets getFolderById by reference, so it resolves folder ids with the same
     * placeholder fallback the controller uses.
     */
    private val paramsFactory: FolderItemsListParamsFactory = FolderItemsListParamsFactory(
        context,
        ::getFolderById
    )
    /**
     * Seeded from the data manager's mailbox context during construction; toContextInfo
     * dereferences the profile with !!, so construction throws when no profile is set.
     */
    private var currentContextInfo: MailboxContextInfo = toContextInfo(getDataManager().mailboxContext)
    /**
     * Declared before the init block; Kotlin runs initializers and init blocks in declaration
     * order, so the interactor exists when observeFolderChannels subscribes to it.
     */
    private val interactor: FolderItemsInteractor = createInteractor()

    /**
     * Hands the base class the one interactor created above rather than a new one on each call.
     */
    override fun createItemsListInteractor(): ItemsListInteractor = interactor

    init {
        observeFolderChannels(interactor)
    }

    override fun createItemsListParams(): ItemsListParams<*> = buildItemsListParams()

    override fun resetFolderFilter() {
        super.resetFolderFilter()
        filtersAdapter.resetFilter()
    }

    /**
     * Besides the base refresh, counters are requested again, ads are reconsidered, and the action
     * is reported to analytics as "Pull_to_Refresh".
     */
    override fun handlePullToRefresh() {
        super.handlePullToRefresh()
        interactor.requestCounters()
        listView.onPullToRefresh()
        refreshAds()
        analytics.messageListAction("Pull_to_Refresh")
    }

    override fun handleResume() {
        super.handleResume()
        interactor.requestCounters()
    }

    /**
     * Context observing resumes here and is suspended in handleStop, so context changes are meant
     * to reach onMailboxContextChanged only between start and stop.
     */
    override fun handleStart() {
        super.handleStart()
        interactor.resumeContextObserving()
        refreshAds()
    }

    override fun handleStop() {
        super.handleStop()
        interactor.suspendContextObserving()
    }

    /**
     * The base class subscribes to the common channels first; the cast holds because the
     * interactor passed in is the FolderItemsInteractor from createInteractor.
     */
    private fun observeFolderChannels(itemsListInteractor: ItemsListInteractor) {
        observeChannels(itemsListInteractor)
        val interactor = itemsListInteractor as FolderItemsInteractor
        interactor.resetChannel.observe {
            log.d("${getControllerId()} Folder filter reset requested")
            resetFolderFilter()
        }
        interactor.mailboxContextChannel.observe {
            log.d("${getControllerId()} Context changed, folder=${it.folderId}")
            onMailboxContextChanged(it)
        }
        interactor.countersChannel.observe {
            log.d("${getControllerId()} Counters changed: $it")
            onCountersChanged(it)
        }
    }

    private fun createInteractor(): FolderItemsInteractor {
        // Passes true only when the list view is not a nested list.
        return headersAccessor
            .interactorFactory
            .createFolderInteractor(!listView.isNestedList())
    }

    /**
     * Reads the selected filter and plate flag at call time, so callers must update
     * currentContextInfo and the filter selection before calling.
     */
    private fun buildItemsListParams(): ItemsListParams<*> =
        paramsFactory.createParams(
            currentContextInfo,
            filtersAdapter.selectedFilter(),
            isPlateEnabled()
        )

    /**
     * When the data manager has no folder with this id, a placeholder is returned, so callers
     * always get a non-null folder; access errors go to the host's accessibility delegate through
     * the callback holder.
     */
    private fun getFolderById(folderId: Long): MailBoxFolder {
        return getDataManager().getFolder(
            AccessCallBackHolder(getDefaultAccessibilityDelegateCallback(), null),
            folderId
        ) ?: createPlaceholderFolder(folderId)
    }

    /**
     * Folder lookups report access errors to the delegate of the host context, if it has one.
     */
    private fun getDefaultAccessibilityDelegateCallback(): AccessibilityErrorDelegate? = getAccessibilityErrorDelegate()

    /**
     * The placeholder takes its account from currentContextInfo at lookup time and reports zero
     * unread.
     */
    private fun createPlaceholderFolder(folderId: Long) =
        MailBoxFolder().also {
            it.id = folderId
            it.accountName = currentContextInfo.account
            it.unreadCount = 0
        }

    fun onFilterPositionChanged(position: Int) {
        // Choosing the position that is already selected returns early, so a repeated tap neither
        // scrolls nor reloads.
        if (filtersAdapter.selectedPosition() == position) {
            return
        }
        log.d("Filter position changed to $position")
        // Selection comes first because refreshAds checks whether a filter is active and the new
        // params read the selected filter.
        filtersAdapter.selectPosition(position)
        listView.scrollToTop()
        refreshAds()
        loadItems(buildItemsListParams())
    }

    fun onAccountChanged(account: String) {
        // Only a change to the account this list shows matters; for any other account the call
        // does nothing.
        if (account == currentContextInfo.account) {
            updatePlates()
            interactor.reload()
        }
    }

    open fun onMailboxContextChanged(contextInfo: MailboxContextInfo) {
        // Context info equal to the current one is ignored, so a repeated emission of the same
        // account and folder causes no reload.
        if (currentContextInfo != contextInfo) {
            // Assigned before getFolderById so a placeholder gets the new account, and before
            // buildItemsListParams so the params target the new folder.
            currentContextInfo = contextInfo
            filtersAdapter.updateFolder(getFolderById(contextInfo.folderId))
            listView.scrollToTop()
            listView.onFolderChanged()
            updatePlates()
            setItemsListParams(buildItemsListParams())
            interactor.requestCounters()
        }
    }

    open fun onCountersChanged(counters: CalculateCounterUseCase.Counters) {
        // Without a profile the counters are dropped with a warning and the view keeps its
        // previous values.
        if (getDataManager().mailboxContext.profile == null) {
            log.w("Unable to update counters: profile is null")
            return
        }
        listView.updateCounters(counters)
        // With a filter active, the folder is fetched again and the filter adapter refreshed
        // against its currently stored state.
        if (filtersAdapter.isActive()) {
            filtersAdapter.updateFolder(getFolderById(currentContextInfo.folderId))
            filtersAdapter.refresh()
        }
    }

    private fun isAdsEnabled(): Boolean {
        return ConfigurationRepository
            .from(context)
            .configuration
            .adConfig
            .isEnabled()
    }

    private fun isAdsEnabledInFilteredFolder(): Boolean {
        return ConfigurationRepository
            .from(context)
            .configuration
            .adConfig
            .isEnabledInFilteredFolder()
    }

    private fun refreshAds() {
        // Ads load only when the ads config is enabled; under an active filter the config must
        // also allow them in a filtered folder.
        if (isAdsEnabled() && (!filtersAdapter.isActive() || isAdsEnabledInFilteredFolder())) {
            listView.loadAds()
        } else {
            listView.hideAds()
        }
    }

    /**
     * When the portal is enabled, context observing is suspended before the item opens; the next
     * handleStart resumes it.
     */
    override fun openItem(item: MailListItem<*>, position: Int, openItemAction: OpenItemAction) {
        refreshIfPortalAvailable()
        super.openItem(item, position, openItemAction)
    }

    override fun notifyMetaThreadSelected() {
        super.notifyMetaThreadSelected()
        refreshIfPortalAvailable()
    }

    private fun refreshIfPortalAvailable() {
        if (portalManager.isEnabled()) {
            interactor.suspendContextObserving()
        }
    }

    private fun toContextInfo(mailboxContext: MailboxContext): MailboxContextInfo {
        // Throws NullPointerException when the context has no profile.
        val login = mailboxContext.profile!!.login
        val folderId = mailboxContext.folderId
        return MailboxContextInfo(login, folderId)
    }
}
