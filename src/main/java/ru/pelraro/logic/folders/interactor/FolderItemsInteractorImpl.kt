/*
 * Drives a folder's item list for the UI. Four features come from one factory: load, selection,
 * actions and notifications. Their channels are exposed again here, and this class adds drawer
 * state, unread counters and mailbox-context tracking. Context changes come from DataManager, but
 * only when processContextChange is true. Each one becomes new list params, and loading restarts
 * when those params differ from the current ones. The load feature calls back through
 * onLoadingStarted, which publishes context, drawer state and counters, and onLoadingFinished,
 * which destroys and recreates every feature. onCreate registers the context listener and
 * onCleared removes it before releasing state.
 */
package ru.pelraro.logic.folders.interactor

import java.io.Serializable

import ru.pelraro.config.Configuration
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.logic.folders.interactor.feature.LoadItemsFeature
import ru.pelraro.logic.usecase.CalculateCounterUseCase
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "FolderItemsInteractorImpl")
internal class FolderItemsInteractorImpl(
    private val processContextChange: Boolean,
    featureFactory: FeatureFactory,
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor,
    configuration: Configuration
) : Interactor(), FolderItemsInteractor, LoadItemsFeature.ItemsListLoadingListener {

    /**
     * Taken once at construction so the creation log line can tell instances apart.
     */
    private val interactorHash: Int = this.hashCode()
    /**
     * Null until the first onLoadingStarted and again after cleanUpState; requestCounters does
     * nothing while it is null.
     */
    private var calculateCounterUseCase: CalculateCounterUseCase? = null
    /**
     * The last context received. It is stored even while observing is suspended, so
     * resumeContextObserving can replay it.
     */
    private var mailboxContextInfo: MailboxContextInfo? = null

    private val channelFactory = ChannelFactoryImpl(this)
    private val paramsFactory = ItemsListParamsFactory(configuration, dataManager)
    override val drawerStateChannel = createDataChannel<ItemsDrawerState>()

    /**
     * Passing this makes the interactor the feature's loading listener. Properties initialise in
     * declaration order, so this must stay above the channel properties that read from the feature
     * and above itemsActionsFeature, which takes it as an argument.
     */
    private val loadItemsFeature = featureFactory.createLoadItemsFeature(channelFactory, log, this)
    override val adapterStateChannel = loadItemsFeature.adapterState
    override val bottomBarStateChannel = loadItemsFeature.bottomBarState
    override val adsStateChannel = loadItemsFeature.adsState
    override val flagChannel = loadItemsFeature.loadingState
    override val loadingChannel = loadItemsFeature.completionEvents
    override val clearChannel = loadItemsFeature.refreshEvents

    private val selectItemsFeature = featureFactory.createSelectItemsFeature(channelFactory)
    override val selectionChannel = selectItemsFeature.getSelectionChannel()

    private val itemsActionsFeature = featureFactory.createItemsActionsFeature(loadItemsFeature, selectItemsFeature, log)
    private val handleNotificationsFeature = featureFactory.createHandleNotificationsFeature(log)

    override val countersChannel = createDataChannel<CalculateCounterUseCase.Counters>()
    override val resetChannel: DataChannel<Unit> = createDataChannel()
    override val mailboxContextChannel = createDataChannel<MailboxContextInfo>()

    /**
     * A single instance, so onCleared removes exactly the listener that onCreate added.
     */
    private val contextChangedListener = createContextListener()
    /**
     * Starts equal to processContextChange. Suspending sets it to false and resuming restores the
     * constructor value, so an interactor built without context changes never observes.
     */
    private var observingContext = processContextChange

    private fun createContextListener() = DataManager.ContextChangedListener { context ->
        val newContextInfo = context.toContextInfo()
        log.d("Received context change from $mailboxContextInfo to $newContextInfo")
        applyContextInfo(newContextInfo)
    }

    private fun getCurrentContainer(): Serializable? = loadItemsFeature.getCurrentParams()?.container

    /**
     * Throws if the context has no profile, because of the !! operator.
     */
    private fun MailboxContext.toContextInfo(): MailboxContextInfo =
        MailboxContextInfo(profile!!.login, folderId)

    private fun applyContextInfo(contextInfo: MailboxContextInfo) {
        log.d("Received onContextChanged")
        mailboxContextInfo = contextInfo
        if (observingContext) {
            // Reload only when the context differs from the one already published
            if(contextInfo != mailboxContextChannel.value) {
                startLoadingIfChanged(contextInfo)
            }
            // Posted whether or not the context changed, so while observing, every received
            // context reaches subscribers.
            mailboxContextChannel.post(contextInfo)
        }
    }

    private fun startLoadingIfChanged(contextInfo: MailboxContextInfo) {
        // No params means nothing has loaded yet, so there is nothing to restart and the context
        // is only recorded.
        val originalParams = loadItemsFeature.getCurrentParams() ?: return
        val newParams = paramsFactory.createParams(contextInfo)
        // Relies on the params' equals. For example, FolderItemsParams with the same folder id but
        // a different login are unequal, so an account switch reloads the list.
        if (newParams != originalParams) {
            // Subscribers receive the reset before the new load begins.
            resetChannel.post(Unit)
            startLoading(newParams)
        }
    }

    override fun onLoadingStarted(params: ItemsListParams<*>) {
        // At every load start, publishes DataManager's current context, derives drawer state from
        // the params through the visitor, and starts a fresh count.
        applyContextInfo(dataManager.mailboxContext.toContextInfo())
        drawerStateChannel.post(params.accept(CreateItemsDrawerVisitor()))
        calculateCounters()
    }

    override fun requestCounters() {
        // The use case kept since the list started counts again; before that none is made.
        calculateCounterUseCase?.calculate()
    }

    private fun calculateCounters() {
        // The use case can only be created inside accessor.access, which supplies the holder it
        // needs.
        accessor.access { holder ->
            calculateCounterUseCase?.release()
            val ccuc = dataManager.createCounterUseCase(holder)
            ccuc.execute(accessor.createCallback {
                log.d("Counters loaded: $it")
                countersChannel.post(it)
            })
            calculateCounterUseCase = ccuc
        }
    }

    /**
     * Every finished load destroys all four features, recreates them and zeroes the counters;
     * newParams is not used.
     */
    override fun onLoadingFinished(newParams: ItemsListParams<*>) {
        cleanUpState()
        resetToDefaultState()
    }

    private fun resetToDefaultState() {
        log.d("Reset to default state")
        loadItemsFeature.onCreate()
        selectItemsFeature.onCreate()
        itemsActionsFeature.onCreate()
        handleNotificationsFeature.onCreate()
        // Posts all-zero counters so the UI drops the previous numbers until the next count
        // arrives.
        countersChannel.post(CalculateCounterUseCase.Counters(0, 0, 0))
    }

    private fun cleanUpState() {
        log.i("Clean up interactor state")
        loadItemsFeature.onDestroy()
        selectItemsFeature.onDestroy()
        itemsActionsFeature.onDestroy()
        handleNotificationsFeature.onDestroy()
        calculateCounterUseCase?.release()
        // Cleared so requestCounters does nothing until the next load start.
        calculateCounterUseCase = null
    }

    override fun onCreate() {
        super.onCreate()
        log.i("Interactor created ($interactorHash) ${if (processContextChange) "with" else "without"} context changing")
        if (processContextChange) {
            dataManager.addContextChangeListener(contextChangedListener)
        }
    }

    override fun onCleared() {
        log.i("Destroy")
        // Mirrors onCreate, which adds the listener only when processContextChange is true.
        if (processContextChange) {
            dataManager.removeContextChangeListener(contextChangedListener)
        }
        cleanUpState()
    }

    override fun clearNotifications() {
        // Without params there is no container whose notifications could be cleared, so the method
        // logs a warning and returns.
        val params = loadItemsFeature.getCurrentParams()
        if (params == null) {
            log.w("Unable to clear notifications: no items list params")
            return
        }
        log.i("Clear notifications for ${getCurrentContainer()}")
        handleNotificationsFeature.clearNotifications(params)
    }

    override fun reload() {
        log.d("Reload items")
        loadItemsFeature.reload()
    }

    override fun refresh() {
        log.d("Refresh items")
        loadItemsFeature.refresh()
    }

    override fun loadMore(offset: Int) {
        log.d("Load more with offset $offset")
        loadItemsFeature.loadFromOffset(offset)
    }

    override fun markAllRead(editModeController: EditModeController) {
        log.i("Mark all read for ${getCurrentContainer()}")
        itemsActionsFeature.markAllRead(editModeController)
    }

    override fun suspendContextObserving() {
        log.d("Context observing suspended")
        observingContext = false
    }

    override fun resumeContextObserving() {
        log.d("Context observing resumed")
        observingContext = processContextChange
        if (observingContext) {
            // Replays the last context received, which reloads the list if it differs from the
            // last published one.
            mailboxContextInfo?.let { applyContextInfo(it) }
        }
    }

    override fun <ContainerId : Serializable> startLoading(params: ItemsListParams<ContainerId>) {
        log.i("Start loading for container ${params.container}")
        loadItemsFeature.loadItems(params)
    }

    companion object {
        private val log: Log = Log.getLog(FolderItemsInteractorImpl::class.java)
    }
}
