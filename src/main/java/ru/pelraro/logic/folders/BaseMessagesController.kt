/*
 * Runs a mail list screen by connecting an ItemsListInteractor's state channels to the
 * RecyclerView inside the SwipeRefreshLayout, the adapter chain, the item decorations, the
 * empty-state delegate and the host callbacks. Subclasses supply the interactor, the list params
 * and the empty-state delegate. setupAdapters has to run before anything reads the lateinit
 * adapters, and that includes the channel handlers and destroy. loadItems stores the params that
 * getHeaderInfo and openItem need, and both give up with a warning while those params are null.
 * Registrations made at construction or setup (the connectivity receiver, decorations and scroll
 * listener) are undone in destroy.
 */
package ru.pelraro.logic.folders

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.my.mail.R
import java.io.Serializable
import java.util.HashSet
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.cmd.MarkOperation
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.folders.interactor.ItemHeaderInfoBuilder
import ru.pelraro.logic.folders.interactor.ItemsListInteractor
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.folders.interactor.MailItemActionsInteractor
import ru.pelraro.logic.folders.interactor.SelectionEvent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.RefreshResult
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.logic.usecase.StateForBottomBar
import ru.pelraro.portal.plate.PlateScrollTracker
import ru.pelraro.portal.plate.PlateState
import ru.pelraro.portal.plate.Type
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.MailList
import ru.pelraro.ui.fragments.ViewTypeFactoryCreator
import ru.pelraro.ui.fragments.adapter.AbstractCompositeAdapter
import ru.pelraro.ui.fragments.adapter.AdapterEventsService
import ru.pelraro.ui.fragments.adapter.BannersAdapter
import ru.pelraro.ui.fragments.adapter.BannersAdapterWrapper
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoaderImpl
import ru.pelraro.ui.fragments.adapter.EndlessRegularAdapter
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.mailbox.AccessorHolder
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.ui.fragments.mailbox.EmptyStateDelegateCreator
import ru.pelraro.ui.fragments.mailbox.HeadersAccessorFragment
import ru.pelraro.ui.fragments.mailbox.MailContentsPrefetchDecoration
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.ui.fragments.mailbox.MailListStateObservable
import ru.pelraro.ui.fragments.mailbox.MailListStateObserver
import ru.pelraro.ui.fragments.mailbox.MailsDecoration
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor
import ru.pelraro.ui.fragments.mailbox.emptystate.EmptyStateDelegate
import ru.pelraro.ui.fragments.mailbox.list.ItemsListView
import ru.pelraro.ui.quickactions.folders.OnArchiveFoldersListener
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.utils.Locator
import ru.pelraro.utils.safeutils.ContextUtil

/**
 * Implements several listener interfaces, so the adapter loader, the mails decoration, the empty
 * state and the archive quick actions all call back into this one controller. Building an instance
 * registers a connectivity receiver, and only destroy unregisters it.
 */
@LogConfig(logTag = "BaseMessagesController")
abstract class BaseMessagesController<ContainerID : Serializable>(
	private val accessorFragment: HeadersAccessorFragment,
	private val view: ItemsListView,
	private val swipeRefreshLayout: SwipeRefreshLayout,
	private var onRefreshCallback: OnRefreshControllerCallback,
	private var bottomBarStateCallback: BottomBarStateCallback?,
	private val editModeController: EditModeController,
	private val containerId: ContainerID,
	private val snackbarUpdater: SnackbarUpdater?,
	@get:JvmName("getContextValue") protected val context: Context
) : MailsDecoration.AnimatorUpdateListener,
	EndlessAdapterLoader.AdapterListener,
	AccessibilityErrorDelegateProvider,
	OnArchiveFoldersListener,
	EmptyStateDelegate.ClickListener,
	MailListStateObservable {

	/**
	 * Host-side callbacks. destroy swaps this one for a PostMortemCallbackStub, so refresh and
	 * counter events that arrive later no longer reach the original host.
	 */
	interface OnRefreshControllerCallback {
		fun onRefreshFinished()
		fun onCounterUpdated(counter: Long)
		fun onHeadersUpdated(headers: List<MailListItem<*>>)
	}

	interface BottomBarStateCallback {
		fun onBottomBarStateChanged(bottomBarState: StateForBottomBar)
	}

	/**
	 * Is added to the RecyclerView only while the list state type is EMPTY. Each downward scroll
	 * detaches every collected plate, and attachAllHolders puts them back and forgets them.
	 */
	class EmptyStateScrollListener : RecyclerView.OnScrollListener() {

		/**
		 * PlateStateHolder does not override equals, so the set compares by identity: adding the
		 * same holder twice keeps one entry, while two holders for the same view are both kept.
		 */
		private val stateHolders = HashSet<PlateStateHolder>()

		fun addStateHolder(pulseStateHolder: PlateStateHolder) {
			stateHolders.add(pulseStateHolder)
		}

		/**
		 * Clearing after reattaching means a later scroll or a second call no longer touches these
		 * plates.
		 */
		fun attachAllHolders() {
			stateHolders.forEach { it.attachPlate() }
			stateHolders.clear()
		}

		/**
		 * Only a positive dy, meaning content moved up, detaches plates. Holders stay in the set,
		 * so every further downward scroll calls detachPlate on them again.
		 */
		override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
			if (dy > 0) {
				stateHolders.forEach { it.detachPlate() }
			}
		}
	}

	/**
	 * Snapshot of mailsAdapter.itemCount, taken just before each adapter state is applied. It
	 * therefore holds the count from before that update.
	 */
	private var itemCount = 0
	private var allArchiveSystem = false

	/**
	 * Fixed at construction and used only to tag log lines, so logs from several live controllers
	 * can be told apart.
	 */
	private val controllerId: Int = hashCode()

	/**
	 * Set by setupAdapters. destroy reads this field, compositeAdapter and
	 * mailContentsPrefetchDecoration, so destroying before setup throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var adapterLoader: EndlessAdapterLoaderImpl
	internal lateinit var compositeAdapter: AbstractCompositeAdapter<out AdapterEventsService>
	private lateinit var endlessAdapter: EndlessRegularAdapter<out BaseMailMessagesAdapter<*>>
	internal lateinit var mailsAdapter: BaseMailMessagesAdapter<*>
	private lateinit var mailContentsPrefetchDecoration: MailContentsPrefetchDecoration
	private var emptyStateDelegate: EmptyStateDelegate? = null
	private var mailsDecoration: MailsDecoration? = null
	/**
	 * Null until loadItems or setItemsListParams runs. Header building and opening items depend on
	 * it.
	 */
	private var itemsListParams: ItemsListParams<*>? = null

	private val recyclerView: RecyclerView
	private val mailItemActionsInteractor: MailItemActionsInteractor

	/**
	 * Runs after the properties above and before plateEnabled and the receiver. findRecyclerView
	 * throws if the SwipeRefreshLayout has no children.
	 */
	init {
		recyclerView = findRecyclerView()
		mailItemActionsInteractor = accessorFragment.interactorFactory.createMailItemActionsInteractor()
	}

	/**
	 * Read once. It decides whether setupAdapters attaches endlessAdapter to the RecyclerView, and
	 * whether setListState drives the empty-state delegate or the decoration.
	 */
	private val plateEnabled: Boolean = ConfigurationRepository.from(context)
			.configuration.plateConfig.isEnabled

	/**
	 * Retry is offered only for ERROR_CAN_RETRY; every other refresh result turns it off. A null
	 * empty state or plate state leaves the one already shown in place.
	 */
	fun applyAdapterState(adapterState: AdapterState) {
		onRefreshCallback.onHeadersUpdated(adapterState.headers)
		endlessAdapter.setRetryAvailable(adapterState.refreshResult == RefreshResult.ERROR_CAN_RETRY)
		endlessAdapter.setLoadMoreState(adapterState.loadMoreState)

		adapterState.animatedEmptyState?.let {
			setListState(it.state, it.header)
		}

		adapterState.plateState?.let {
			showPlateState(it)
		}
	}

	protected fun getControllerId(): Int {
		return controllerId
	}

	@VisibleForTesting
	fun setMailsAdapter(mailsAdapter: BaseMailMessagesAdapter<*>) {
		this.mailsAdapter = mailsAdapter
	}

	/**
	 * Listens for connectivity broadcasts from the moment the controller is built. setupAdapters
	 * adds the adapter loader as a listener.
	 */
	private val networkStateReceiver = ActiveNetworkStateReceiver(context).also {
		ContextUtil.from(context)
				.registerReceiver(it, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")).execute()
	}

	private val headerInfoBuilder = ItemHeaderInfoBuilder()
	private val stateObservers: MutableSet<MailListStateObserver> = HashSet()
	private val emptyStateScrollListener = EmptyStateScrollListener()
	/**
	 * True until the first plate is shown, so only that first showPlate call gets the initial
	 * flag.
	 */
	private var initialPlateState: Boolean = true

	/**
	 * Ties one plate view and its state to the shared tracker, so the scroll listener can detach
	 * the plate and later put it back.
	 */
	class PlateStateHolder(
		private val plateTracker: PlateScrollTracker,
		private val pulseState: PlateState,
		private val pulseView: View
	) {
		fun attachPlate() = plateTracker.attachPlate(pulseView, pulseState)
		fun detachPlate() = plateTracker.detachPlate(pulseView, pulseState)
	}

	private val plateScrollTracker = PlateScrollTracker()

	abstract fun createItemsListInteractor(): ItemsListInteractor

	fun getContext(): Context = context

	fun getDataManager() : CommonDataManager = CommonDataManager.from(context)

	fun getEditModeController(): EditModeController = editModeController

	fun getEndlessAdapter() : EndlessRegularAdapter<out BaseMailMessagesAdapter<*>> = endlessAdapter

	/**
	 * Returns null for a null item, and also while itemsListParams is unset, in which case it logs
	 * a warning first.
	 */
	open fun getHeaderInfo(item: MailListItem<*>?): HeaderInfo? {
		if (item == null) {
			return null
		}

		val itemsListParams = this.itemsListParams
		if (itemsListParams == null) {
			logger.w("Unable to get header info: items list params is not initialized")
			return null
		}

		return headerInfoBuilder.build(item, itemsListParams)
	}

	fun getMailsAdapter() : BaseMailMessagesAdapter<*> = mailsAdapter

	fun getSnackbarUpdater(): SnackbarUpdater? = snackbarUpdater

	protected fun isPlateEnabled() = plateEnabled

	fun isAllArchiveSystem(): Boolean = allArchiveSystem

	/**
	 * The params are stored before loading starts, so header info and openItem use the params of
	 * the latest load.
	 */
	protected fun loadItems(itemsListParams: ItemsListParams<*>) {
		logger.d("Load items with params=$itemsListParams ($controllerId)")
		setItemsListParams(itemsListParams)
		createItemsListInteractor().startLoading(itemsListParams)
	}

	/**
	 * The list enters or leaves edit mode (the adapter draws it from the selection): its rows are
	 * redrawn now only when the data set may be updated.
	 */
	fun applyEditMode(isEditMode: Boolean, updatingDataSetAllowed: Boolean) {
		logger.d("Edit mode $isEditMode ($controllerId)")
		if (updatingDataSetAllowed) {
			mailsAdapter.notifyDataSetChanged()
		}
	}

	fun applyEditMode() {
		createItemsListInteractor().markAllRead(editModeController)
	}

	/**
	 * Routes each interactor channel to its handler. With plates enabled, setListState does
	 * nothing until the drawer-state handler has set both the decoration and the empty-state
	 * delegate.
	 */
	protected fun observeChannels(interactor: ItemsListInteractor) {
		interactor.drawerStateChannel.observe {
			logger.d("Receiver $controllerId: drawer state changed")
			// Within this handler, order matters: the decoration is replaced before
			// setupEmptyState recreates the delegate.
			setViewTypeFactory(it.viewTypeFactoryCreator)
			setMailsDecoration(it.mailsDecorationCreator.create())
			setupEmptyState(it.emptyStateDelegateCreator)
		}
		interactor.adapterStateChannel.observe {
			logger.d("Receiver $controllerId: adapter state changed=$it")
			// The count is captured before applyAdapterState, so applyAdsState compares against
			// the size the list had before this update.
			itemCount = mailsAdapter.itemCount
			applyAdapterState(it)
		}
		interactor.adsStateChannel.observe {
			logger.d("Receiver $controllerId: ads state changed=$it")
			applyAdsState(it)
		}
		interactor.clearChannel.observe {
			logger.d("Receiver $controllerId: loading canceled")
			finishIfNeeded()
		}
		interactor.bottomBarStateChannel.observe {
			logger.d("Receiver $controllerId: bottom bar state changed=$it")
			bottomBarStateCallback?.onBottomBarStateChanged(it)
		}
		interactor.flagChannel.observe { refreshing: Boolean ->
			logger.d("Receiver $controllerId: refreshing state changed=$refreshing")
			applyRefreshState(refreshing)
		}
		interactor.loadingChannel.observe {
			logger.d("Receiver $controllerId: refresh failed")
			showCheckNewError()
		}
		interactor.selectionChannel.observe {
			logger.d("Receiver $controllerId: selection event $it")
			handleSelection(it)
		}
	}

	open fun notifyMetaThreadSelected() {
		logger.d("onMetathreadSelected")
	}

	/**
	 * Builds fresh params through the subclass and starts loading with them.
	 */
	fun applyController() {
		logger.d("onControllerApplied")
		loadItems(createItemsListParams())
	}

	/**
	 * Closes the screen only when the view is attached and the activity is an AccessorHolder that
	 * is not the root accessor. A root screen stays open when loading is canceled.
	 */
	fun finishIfNeeded() {
		if (view.isAttached()) {
			val activity = accessorFragment.activity
			if (activity is AccessorHolder && !activity.isRootAccessor()) {
				accessorFragment.finish()
			}
		}
	}

	open fun openItem(item: MailListItem<*>, position: Int, openItemAction: OpenItemAction) {
		val itemsListParams = this.itemsListParams
		if (itemsListParams == null) {
			logger.w("Unable to open mail item",
					IllegalStateException("Items list params is not initialized"))
			return
		}

		mailItemActionsInteractor.openItem(item, position, itemsListParams, openItemAction)
	}

	/**
	 * With plates enabled, the empty-state delegate takes the state; otherwise the decoration
	 * does. The header always goes to the decoration. If plates are enabled and the delegate is
	 * still null, neither the state nor the header is applied.
	 */
	fun setListState(state: MailListStateManager.State, header: MailListHeaderManager.Header) {
		val decoration = mailsDecoration
		if (decoration == null) {
			logger.w("Unable to set relevant mail list state: mails decoration is null")
			return
		}

		if (plateEnabled) {
			val emptyStateDelegate = emptyStateDelegate
			if (emptyStateDelegate == null) {
				logger.w("Unable to set relevant mail list state: empty state delegate is null")
				return
			}
			applyManagerState(emptyStateDelegate, state)
		} else {
			applyManagerState(decoration, state)
		}

		decoration.setHeader(header)
	}

	/**
	 * Observers and the scroll listener are touched only when changeState returns true. An EMPTY
	 * state adds the plate scroll listener, and any other type removes it.
	 */
	private fun applyManagerState(manager: MailListStateManager, state: MailListStateManager.State) {
		if (manager.changeState(state)) {
			logger.d("Change mail list state: ${manager.state} -> ${state}")
			notifyStateObservers(state)
			if (state.type == MailListStateManager.State.Type.EMPTY) {
				recyclerView.addOnScrollListener(emptyStateScrollListener)
			} else {
				recyclerView.removeOnScrollListener(emptyStateScrollListener)
			}
		}
	}

	open fun handlePullToRefresh() {
		logger.d("onPullToRefresh")
		requestRefresh()
	}

	open fun requestRefresh() {
		logger.d("Refresh requested ($controllerId)")
		createItemsListInteractor().refresh()
	}

	/**
	 * A delegate exists only when the context itself implements the provider interface; otherwise
	 * this returns null.
	 */
	override fun getAccessibilityErrorDelegate(): AccessibilityErrorDelegate? {
		return if (context is AccessibilityErrorDelegateProvider) context.getAccessibilityErrorDelegate() else null
	}

	/**
	 * Offset 0 reloads the list from its first item.
	 */
	override fun loadMoreFromStart() {
		logger.d("onRefreshRequired: load more by offset 0 ($controllerId)")
		createItemsListInteractor().loadMore(0)
	}

	open fun resetFolderFilter() {
		logger.d("onResetFolderFilter")
	}

	open fun handleResume() {
		logger.d("onResume")
	}

	open fun handleStart() {
		logger.d("onStart")
	}

	open fun handleStop() {
		logger.d("onStop")
	}

	/**
	 * Observers are cleared first, so they hear of no later state change. Plates detached by
	 * scrolling are reattached before the scroll listener goes. Banners are cleared after the
	 * composite adapter is released. bottomBarStateCallback can become null because its observer
	 * calls it with ?.
	 */
	open fun destroy() {
		logger.i("Destroy controller")
		stateObservers.clear()
		removeDecoration(mailsDecoration)
		emptyStateScrollListener.attachAllHolders()
		recyclerView.removeOnScrollListener(emptyStateScrollListener)
		recyclerView.removeItemDecoration(adapterLoader)
		recyclerView.removeItemDecoration(mailContentsPrefetchDecoration)
		ContextUtil.from(context).unregisterReceiver(networkStateReceiver).execute()
		compositeAdapter.release()
		onRefreshCallback = PostMortemCallbackStub()
		bottomBarStateCallback = null
		clearBanners(compositeAdapter)
	}

	/**
	 * Called on animator updates of the mails decoration, which setMailsDecoration registers. It
	 * forces item offsets to be recomputed and the list to redraw.
	 */
	override fun invalidateDecorations() {
		recyclerView.invalidateItemDecorations()
		recyclerView.invalidate()
	}

	/**
	 * Only the select-all and unselect-all events reach the view; any other event is ignored.
	 */
	fun handleSelection(event: SelectionEvent) {
		when (event) {
			SelectionEvent.SELECT_ALL -> view.selectAll()
			SelectionEvent.UNSELECT_ALL -> view.unselectAll()
			else -> Unit
		}
	}

	override fun addStateObserver(observer: MailListStateObserver) {
		stateObservers.add(observer)
	}

	private fun notifyStateObservers(state: MailListStateManager.State) {
		stateObservers.forEach {
			it.onMailListStateChanged(state)
		}
	}

	/**
	 * The counter is always forwarded to the host. The events service is told about ads only when
	 * it exists and the earlier conditions hold.
	 */
	private fun applyAdsState(stateForAds: StateForAds) {
		onRefreshCallback.onCounterUpdated(stateForAds.counter.toLong())
		// The list was empty before the ads arrived
		if (itemCount == 0 && stateForAds.bannersCount > 0) {
			compositeAdapter.eventsService?.onAdsAvailable()
		}
	}

	/**
	 * Reports through the error reporter with the check-new error text, attaching the snackbar
	 * updater when one was given.
	 */
	private fun showCheckNewError() {
		val errorMessage = context.getString(R.string.checknew_completed_with_error)
		AbstractErrorReporter.from(context).builder()
				.withSnackbarUpdater(snackbarUpdater)
				.withMessage(errorMessage).show()
	}

	override fun onRefreshRequested() {
		requestRefresh()
	}

	/**
	 * The next page starts at the current adapter size; for example, 40 loaded items request the
	 * page at offset 40.
	 */
	override fun loadMoreItems() {
		val offset = mailsAdapter.itemCount
		logger.d("onMoreItemsRequired: load more by offset $offset ($controllerId)")
		createItemsListInteractor().loadMore(offset)
	}

	/**
	 * Does nothing while no empty-state delegate exists. The top margin comes from a dimension
	 * resource in pixels, and the success flag is true only for Type.SUCCESS.
	 */
	fun showPlateState(state: PlateState) {
		emptyStateDelegate?.let { delegate ->
			val margin = context.resources.getDimensionPixelSize(
					R.dimen.mails_list_pulse_plate_margin_top
			)

			val provider = PlateViewProvider(
					state, emptyStateScrollListener, plateScrollTracker, margin
			)
			delegate.showPlate(provider, initialPlateState, state.type == Type.SUCCESS)
			initialPlateState = false
		}
	}

	/**
	 * Finishing a refresh also tells the host and stops both performance timers; starting one only
	 * shows the spinner.
	 */
	private fun applyRefreshState(isRefreshInProgress: Boolean) {
		if (isRefreshInProgress) {
			showRefreshing()
		} else {
			hideRefreshing()
			onRefreshCallback.onRefreshFinished()
			PerformanceMonitor.from(context).apply {
				checkNewTimer.stop()
				refreshTimer.stop()
			}
		}
	}

	/**
	 * Null-safe. The decoration is removed from the RecyclerView and then released.
	 */
	private fun removeDecoration(mailsDecor: MailsDecoration?) {
		mailsDecor?.let {
			recyclerView.removeItemDecoration(it)
			it.release()
		}
	}

	/**
	 * Tracks one quick-action session per meta thread row: qaActionShown is set when the actions
	 * appear, and actionTaken after a delete or mark. onQaClosed reports a close without action
	 * only if the actions were shown and none was taken, then resets both flags for the next
	 * session.
	 */
	inner class MetaThreadActions : MetaThreadActionListener {

		private var actionTaken = false
		private var qaActionShown = false

		override fun openMetaThreadFolder(metaThread: MetaThread) {
			notifyMetaThreadSelected()

			// This is the application context, not an activity. Android requires
			// FLAG_ACTIVITY_NEW_TASK to start an activity from such a context. setFlags replaces
			// any flags the internal intent carried before NEW_TASK is added.
			val context = getDataManager().getApplicationContext()
			val intent = Locator.from(context)
					.locate(Navigator::class.java)
					.createInternalIntent(R.string.action_open_meta_thread_folder)

					.putExtra("extra_meta_thread_folder", metaThread.folderId)
					.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

			context.startActivity(intent)

			MailAppDependencies.analytics(context).onMetaThreadOpened(metaThread.folderId)
		}

		override fun onQaShowAction(metaThread: MetaThread) {
			MailAppDependencies.analytics(context).onMetaThreadQaShowAction()
			qaActionShown = true
		}

		override fun onQaDeleteAction(metaThread: MetaThread) {
			// The meta thread is passed as the only thread, with no message ids. Analytics records
			// the trash folder type as the target.
			editModeController.deleteThreadsOrIds(listOf(metaThread), emptyList())
			MailAppDependencies.analytics(context).onMetaThreadQaDeleteAction(
					MailBoxFolder.trashFolderType().type)
			actionTaken = true
		}

		override fun onQaMarkAction(metaThread: MetaThread) {
			editModeController.markMetaThreads(MarkOperation.UNREAD_UNSET, listOf(metaThread))
			MailAppDependencies.analytics(context).onMetaThreadQaMarkAction()
			actionTaken = true
		}

		override fun onQaClosed(metaThread: MetaThread) {
			if (!actionTaken && qaActionShown) {
				MailAppDependencies.analytics(context).onMetaThreadQaClosedWithoutAction()
			}
			actionTaken = false
			qaActionShown = false
		}
	}

	/**
	 * Only a BannersAdapterWrapper has banners. Any other composite adapter is left as is.
	 */
	private fun clearBanners(adapter: AbstractCompositeAdapter<*>) {
		if (adapter !is BannersAdapterWrapper) {
			return
		}

		adapter.releaseBanners()
		val bannersAdapter: BannersAdapter? = adapter.bannersAdapter
		bannersAdapter?.clear()
	}

	/**
	 * The child-count check fails on an empty layout. The lookup itself searches the whole subtree
	 * for R.id.recycler_view rather than taking the first child.
	 */
	private fun findRecyclerView(): RecyclerView {
		if (swipeRefreshLayout.childCount <= 0) {
			throw IllegalStateException("SwipeRefreshView must contains RecyclerView as first child")
		}

		return swipeRefreshLayout.findViewById(R.id.recycler_view)
	}

	fun getBottomBarCallback(): BottomBarStateCallback? = bottomBarStateCallback

	fun getCompositeAdapter(): AbstractCompositeAdapter<out AdapterEventsService> = compositeAdapter

	/**
	 * Builds the chain: the mails adapter inside the composite wrapper inside
	 * EndlessRegularAdapter. With plates enabled, the RecyclerView does not get endlessAdapter
	 * here; setupEmptyState hands it to the delegate instead. The loader acts both as an item
	 * decoration and as a connectivity listener.
	 */
	protected fun setupAdapters(adapter: BaseMailMessagesAdapter<*>,
	                            wrapper: AbstractCompositeAdapter<out AdapterEventsService>) {
		setMailsAdapter(adapter)
		this.compositeAdapter = wrapper
		endlessAdapter = EndlessRegularAdapter(context, wrapper, adapter)

		if (!plateEnabled) {
			recyclerView.adapter = endlessAdapter
		}
		val adapterLoader = EndlessAdapterLoaderImpl(endlessAdapter, adapter, this)
		recyclerView.addItemDecoration(adapterLoader)
		networkStateReceiver.addListener(adapterLoader, false)

		this.adapterLoader = adapterLoader

		mailContentsPrefetchDecoration = MailContentsPrefetchDecoration(getDataManager())
		recyclerView.addItemDecoration(mailContentsPrefetchDecoration)
	}

	/**
	 * Keeps the flag for isAllArchiveSystem and passes it on to the mails adapter.
	 */
	override fun setAllArchiveSystem(isAllArchiveSystem: Boolean) {
		this.allArchiveSystem = isAllArchiveSystem
		mailsAdapter.setAllArchiveSystem(isAllArchiveSystem)
	}

	/**
	 * Does nothing, apart from a warning, until a mails decoration has been set.
	 */
	fun setTopOffset(firstItemOffset: Int) {
		val decoration = mailsDecoration
		if (decoration == null) {
			logger.w("Unable to set top offset: mails decoration is null")
			return
		}
		decoration.setTopOffset(firstItemOffset)
	}

	/**
	 * The guard skips setting a value the layout already has; hideRefreshing mirrors it.
	 */
	fun showRefreshing() {
		if (!swipeRefreshLayout.isRefreshing) {
			swipeRefreshLayout.isRefreshing = true
		}
	}

	private fun getAnimationImage(): ImageView {
		return swipeRefreshLayout.findViewById(R.id.animation_image)
	}

	fun formatSelectedCount(selectedCount: Int) = selectedCount.toString()

	/**
	 * Casts the RecyclerView to MailList, which throws ClassCastException if the layout holds
	 * another type. It reads endlessAdapter, so setupAdapters must have run first.
	 */
	fun setupEmptyState(creator: EmptyStateDelegateCreator) {
		val emptyStateDelegate = createEmptyStateDelegate(creator)
		emptyStateDelegate.attach(recyclerView as MailList, endlessAdapter, this,
				getAnimationImage())
		this.emptyStateDelegate = emptyStateDelegate
	}

	fun hideRefreshing() {
		if (swipeRefreshLayout.isRefreshing) {
			swipeRefreshLayout.isRefreshing = false
		}
	}

	/**
	 * The old decoration is removed and released before the new one is registered as the animator
	 * source, added to the RecyclerView and handed to the view.
	 */
	fun setMailsDecoration(mailsDecoration: MailsDecoration) {
		removeDecoration(this.mailsDecoration)
		mailsDecoration.setAnimatorUpdateListener(this)
		recyclerView.addItemDecoration(mailsDecoration)
		view.setMailsDecoration(mailsDecoration)
		this.mailsDecoration = mailsDecoration
	}

	protected fun setItemsListParams(itemsListParams: ItemsListParams<*>) {
		this.itemsListParams = itemsListParams
	}

	fun setViewTypeFactory(viewTypeFactoryCreator: ViewTypeFactoryCreator) {
		mailsAdapter.setViewTypeFactoryCreator(viewTypeFactoryCreator)
	}

	abstract fun createItemsListParams(): ItemsListParams<*>

	protected abstract fun createEmptyStateDelegate(creator: EmptyStateDelegateCreator): EmptyStateDelegate

	/**
	 * One logger shared by every controller instance; controllerId in the messages tells them
	 * apart.
	 */
	companion object {
		private val logger = Log.getLog(
				BaseMessagesController::class.java
		)
	}
}
