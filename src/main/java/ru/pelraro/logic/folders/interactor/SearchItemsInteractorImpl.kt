/*
 * Drives a search items list by composing three features from a FeatureFactory: loading, selection
 * and item actions. Most exposed channels are taken straight from the loading and selection
 * features. The drawer state channel belongs to this class and is filled when the loading feature
 * reports a start. The class registers itself as the loading listener: a finished load destroys
 * and recreates all three features, and onCleared destroys them once more. Refresh, reload,
 * loadMore and markAllRead are forwarded to the matching feature.
 */
package ru.pelraro.logic.folders.interactor

import java.io.Serializable
import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.logic.folders.interactor.feature.LoadItemsFeature
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.fragments.mailbox.EditModeController
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "SearchItemsInteractorImpl")
class SearchItemsInteractorImpl(featureFactory: FeatureFactory) : Interactor(), SearchItemsInteractor, LoadItemsFeature.ItemsListLoadingListener {

    companion object {
        private val log = Log.getLog(SearchItemsInteractorImpl::class.java)
    }

    /**
     * Shared by the loading and selection features. It must come before them, because Kotlin runs
     * property initializers in declaration order.
     */
    private val channelFactory = ChannelFactoryImpl(this)

    override val drawerStateChannel: DataChannel<ItemsDrawerState> = createDataChannel()
    private val loadItemsFeature =
        featureFactory.createLoadItemsFeature(channelFactory, log, this)
    override val adapterStateChannel = loadItemsFeature.adapterState
    override val bottomBarStateChannel = loadItemsFeature.bottomBarState
    override val adsStateChannel = loadItemsFeature.adsState
    override val flagChannel = loadItemsFeature.loadingState
    override val loadingChannel = loadItemsFeature.completionEvents
    override val clearChannel = loadItemsFeature.refreshEvents
    private val selectItemsFeature = featureFactory.createSelectItemsFeature(channelFactory)
    override val selectionChannel = selectItemsFeature.getSelectionChannel()
    /**
     * Declared after the loading and selection features because it takes both as arguments. Moving
     * it above them would hand it properties that are not yet initialized.
     */
    private val itemsActionsFeature = featureFactory.createItemsActionsFeature(loadItemsFeature, selectItemsFeature, log)

    /**
     * Destroys the features in the order they were created. It runs both after a finished load and
     * in onCleared.
     */
    private fun clearState() {
        log.i("Clean up interactor state")
        loadItemsFeature.onDestroy()
        selectItemsFeature.onDestroy()
        itemsActionsFeature.onDestroy()
    }

    private fun resetState() {
        log.d("Reset to default state")
        loadItemsFeature.onCreate()
        selectItemsFeature.onCreate()
        itemsActionsFeature.onCreate()
    }

    override fun <ContainerId : Serializable> startLoading(params: ItemsListParams<ContainerId>) {
        log.i("Start loading for container ${params.container}")
        loadItemsFeature.loadItems(params)
    }

    override fun onLoadingStarted(params: ItemsListParams<*>) {
        // The params pick, through their visitor accept method, which drawer state gets built. The
        // result is pushed to the drawer state channel.
        drawerStateChannel.send(params.accept(CreateItemsDrawerVisitor()))
    }

    /**
     * Runs a full teardown before re-creation, so state the features held for the previous list is
     * released by onDestroy before onCreate starts them again.
     */
    override fun onLoadingFinished(newParams: ItemsListParams<*>) {
        clearState()
        resetState()
    }

    override fun reload() = loadItemsFeature.reload()

    override fun refresh() {
        log.d("Refresh items")
        loadItemsFeature.refresh()
    }

    override fun markAllRead(editModeController: EditModeController) {
        log.d("Mark all read")
        itemsActionsFeature.markAllRead(editModeController)
    }

    override fun loadMore(offset: Int) {
        log.d("Load more items $offset")
        loadItemsFeature.loadFromOffset(offset)
    }

    override fun onCleared() {
        log.i("Destroy")
        clearState()
    }
}
