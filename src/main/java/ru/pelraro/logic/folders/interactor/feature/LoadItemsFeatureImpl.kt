/*
 * Runs one items-list load use case at a time and republishes its output on channels. loadItems
 * builds a use case from the given params, or reuses the current one when the params are equal. It
 * keeps the use case, its params and its callback in useCaseHolder, and the callback's listener
 * posts adapter, ads, bottom bar, loading and refresh-failure updates. Every use case action goes
 * through the interactor accessor, whose cancel path posts a cancel event and drops the holder.
 * onCreate seeds every state channel with defaults, and onDestroy releases the current use case.
 */
package ru.pelraro.logic.folders.interactor.feature

import java.io.Serializable
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityAction
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.UseCaseAccessor
import ru.pelraro.logic.event.AnimatedEmptyState
import ru.pelraro.logic.folders.interactor.AdapterStateItemsIdentityComparator
import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.LoadItemsUseCase
import ru.pelraro.logic.usecase.RefreshResult
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.logic.usecase.StateForBottomBar
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager
import ru.pelraro.util.log.Log

class LoadItemsFeatureImpl(
    channelFactory: ChannelFactory,
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor,
    private val log: Log,
    private val loadingListener: LoadItemsFeature.ItemsListLoadingListener?
) :
    LoadItemsFeature {

    /**
     * Exposes the event channel that gets Unit when the use case reports a failed refresh.
     */
    override val completionEvents: DataChannel<Unit> get() {
        return refreshFailedChannel
    }

    /**
     * Exposes the event channel that gets Unit when the accessor cancels loading for the current
     * params.
     */
    override val refreshEvents: DataChannel<Unit> get() {
        return cancelLoadingChannel
    }

    override val bottomBarState: DataChannel<StateForBottomBar> get() {
        return bottomBarStateChannel
    }

    override val loadingState: DataChannel<Boolean> get() {
        return refreshInProgressChannel
    }

    override val adapterState: DataChannel<AdapterState> get() {
        return adapterStateChannel
    }

    override val adsState: DataChannel<StateForAds> get() {
        return adsStateChannel
    }

    /**
     * Null until loadItems runs, and null again after onDestroy or a cancel.
     */
    override fun getCurrentParams(): ItemsListParams<*>? {
        return useCaseHolder?.params
    }

    /**
     * The only live use case; while it is null, refresh and loadFromOffset just log a warning and
     * do nothing.
     */
    private var useCaseHolder: LoadItemsUseCaseHolder? = null
    private val adapterStateChannel = channelFactory
        .createChannel<AdapterState>(AdapterStateItemsIdentityComparator())
    private val adsStateChannel = channelFactory.createChannel<StateForAds>()
    private val bottomBarStateChannel = channelFactory.createChannel<StateForBottomBar>()
    private val refreshInProgressChannel = channelFactory.createChannel<Boolean>()
    private val refreshFailedChannel = channelFactory.createEventChannel<Unit>()
    private val cancelLoadingChannel = channelFactory.createEventChannel<Unit>()

    override fun <ContainerId : Serializable> loadItems(params: ItemsListParams<ContainerId>) {
        // params is non-null, so this equality holds only when a holder exists, and the !! below
        // cannot throw. Example: two loadItems calls with equal params keep one use case and only
        // re-attach its callback.
        val useCase = if (useCaseHolder?.params == params) {
            log.d("Load by current use case")
            useCaseHolder!!.useCase
        } else {
            log.d("Create new use case by params $params")
            // Different params finish and release the previous use case before the new one starts;
            // the listener gets the new params in both the finished and the started call.
            if (useCaseHolder != null) {
                loadingListener?.onLoadingFinished(params)
                onDestroy()
            }
            loadingListener?.onLoadingStarted(params)
            // createUseCase stores the new holder before initialize runs, so a cancel raised
            // during initialization already sees matching params.
            createUseCase(params).apply {
                initialize()
            }
        }

        // After either branch the holder belongs to this use case, so its own callback is
        // attached.
        useCase.setCallback(useCaseHolder?.callback)
    }

    /**
     * Reads the last posted adapter state, or returns an empty list if nothing has been posted.
     */
    override fun getItems(): List<MailListItem<*>> {
        return adapterState.value?.items ?: emptyList()
    }

    override fun onDestroy() {
        useCaseHolder?.run {
            log.d("Release load items use case for container ${params.container}")
            useCase.release()
        }
        // Clearing the holder is what turns later refresh and loadFromOffset calls into logged
        // no-ops.
        useCaseHolder = null
    }

    override fun reload() {
        // onDestroy clears the holder first, so loadItems finds no matching params and builds a
        // fresh use case with the same params; with no current params nothing happens.
        getCurrentParams()?.let {
            onDestroy()
            loadItems(it)
        }
    }

    override fun onCreate() {
        // Seeds each channel so observers get a value before any use case reports: an empty
        // adapter state with the mail list state and no header, zero ads counts, all-false bottom
        // bar flags and not loading.
        with(adapterState) {
            post(
                AdapterState(
                    emptyList(),
                    true,
                    false,
                    RefreshResult.NONE,
                    AnimatedEmptyState(
                        MailListStateManager.State(MailListStateManager.State.Type.MAIL_LIST),
                        MailListHeaderManager.Header.NONE
                    ),
                    null
                )
            )
        }
        adsState.post(StateForAds(0, 0))
        bottomBarState.post(StateForBottomBar(false, false, false))
        loadingState.post(false)
    }

    override fun refresh() {
        useCaseHolder?.run {
            useCase.refresh()
        } ?: log.w("Refresh requested when use case is not created")
    }

    override fun loadFromOffset(offset: Int) {
        useCaseHolder?.run {
            useCase.loadFromOffset(offset)
        } ?: log.w("Load more requested when use case is not created")
    }

    /**
     * Each callback logs and forwards its value to the matching channel; the qualified this picks
     * the feature's property over the parameter with the same name.
     */
    private fun createUseCaseListener(): LoadItemsUseCase.Listener {
        return object : LoadItemsUseCase.Listener {
            override fun onRefreshInProgressChanged(isRefreshInProgress: Boolean) {
                log.d("Refresh in progress state changed to $isRefreshInProgress")
                loadingState.post(isRefreshInProgress)
            }

            override fun onAdapterStateChanged(adapterState: AdapterState) {
                log.d("Adapter state $adapterState")
                this@LoadItemsFeatureImpl.adapterState.post(adapterState)
            }

            override fun onRefreshFailed() {
                log.d("Refresh failed")
                completionEvents.post(Unit)
            }

            override fun onAdsStateChanged(adsState: StateForAds) {
                log.d("Ads state $adsState")
                this@LoadItemsFeatureImpl.adsState.post(adsState)
            }

            override fun onBottomBarStateChanged(bottomBarState: StateForBottomBar) {
                log.d("Bottom bar state $bottomBarState")
                this@LoadItemsFeatureImpl.bottomBarState.post(bottomBarState)
            }
        }
    }

    private fun <ContainerId : Serializable> createUseCase(
        params: ItemsListParams<ContainerId>
    ): LoadItemsUseCase<ContainerId> {
        // The use case gets an accessor bound to these params, and the listener is wrapped by
        // accessor.createCallback before it is stored in the holder.
        return params.createUseCase(
            dataManager,
            wrapInUseCaseAccessor(params, accessor)
        ).also { useCase ->
            useCaseHolder =
                LoadItemsUseCaseHolder(
                    params,
                    useCase,
                    accessor.createCallback(createUseCaseListener())
                )
            log.d("New use case was created")
        }
    }

    /**
     * Runs every use case action through the interactor accessor, cancelling loading
     * or showing an empty list when access can't be granted.
     */
    private fun wrapInUseCaseAccessor(
        params: ItemsListParams<*>,
        interactorAccessor: InteractorAccessor
    ): UseCaseAccessor {
        // Acts only while these params are still current, so a late cancel from a replaced use
        // case does not tear down its successor; it always returns false.
        fun doOnCancel(): Boolean {
            if (params == useCaseHolder?.params) {
                log.i("Loading cancelled")
                refreshEvents.post(Unit)
                onDestroy()
            } else {
                log.i("Received cancel loading but items list have already changed")
            }
            return false
        }

        // Replaces the list with an empty adapter state that carries no empty-state or header
        // data.
        fun doOnAccessDenied() {
            log.i("Access denied")
            adapterState.post(AdapterState(emptyList(), false, false, RefreshResult.NONE, null, null))
        }

        return UseCaseAccessor { action: AccessibilityAction ->
            interactorAccessor.access(::doOnCancel, ::doOnAccessDenied) { holder: AccessCallBackHolder ->
                action.access(holder)
            }
        }
    }

    /**
     * Keeps the params, use case and callback together so they are replaced and released as one
     * unit.
     */
    private class LoadItemsUseCaseHolder(
        val params: ItemsListParams<*>,
        val useCase: LoadItemsUseCase<*>,
        val callback: DataManager.Callback<LoadItemsUseCase.Listener>
    )
}
