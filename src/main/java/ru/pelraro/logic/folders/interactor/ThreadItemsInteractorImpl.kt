/*
 * Drives the items list of one thread. It uses the same loading, selection and item-actions
 * features as the search interactor, plus a fourth feature that handles notifications. Loading is
 * started with params, and the loading feature calls back here: on start to publish a drawer
 * state, and on finish to destroy and recreate all four features. clearNotifications depends on
 * that shared loading feature, because it reads the params the loading feature currently holds.
 * onCleared destroys all four features when the interactor goes away.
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

@LogConfig(logTag = "ThreadItemsInteractorImpl")
class ThreadItemsInteractorImpl(featureFactory: FeatureFactory) : Interactor(), ThreadItemsInteractor, LoadItemsFeature.ItemsListLoadingListener {

    companion object {
        private val log = Log.getLog(ThreadItemsInteractorImpl::class.java)
    }

    /**
     * Must be initialized before the features that receive it, since property initializers run top
     * to bottom.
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
     * Takes the loading and selection features, so it has to stay below both declarations.
     */
    private val itemsActionsFeature = featureFactory.createItemsActionsFeature(loadItemsFeature, selectItemsFeature, log)
    /**
     * Created last and given only the log. It takes part in every destroy and recreate cycle
     * below.
     */
    private val notificationsFeature = featureFactory.createHandleNotificationsFeature(log)

    /**
     * Destruction and creation both include notificationsFeature, keeping all four features on the
     * same lifecycle.
     */
    private fun clearState() {
        log.i("Clean up interactor state")
        loadItemsFeature.onDestroy()
        selectItemsFeature.onDestroy()
        itemsActionsFeature.onDestroy()
        notificationsFeature.onDestroy()
    }

    private fun resetState() {
        log.d("Reset to default state")
        loadItemsFeature.onCreate()
        selectItemsFeature.onCreate()
        itemsActionsFeature.onCreate()
        notificationsFeature.onCreate()
    }

    override fun <ContainerId : Serializable> startLoading(params: ItemsListParams<ContainerId>) {
        log.i("Start loading for container ${params.container}")
        loadItemsFeature.loadItems(params)
    }

    override fun onLoadingStarted(params: ItemsListParams<*>) {
        drawerStateChannel.send(params.accept(CreateItemsDrawerVisitor()))
    }

    /**
     * Recreates every feature, including notifications, exactly as after a first load. Any earlier
     * feature state is dropped.
     */
    override fun onLoadingFinished(newParams: ItemsListParams<*>) {
        log.w("Thread items list was recreated, that's strange")
        clearState()
        resetState()
    }

    /**
     * Reads params from the loading feature, so it does nothing before a load has set them, when
     * getCurrentParams yields null. Otherwise notifications are cleared for the container those
     * params hold.
     */
    override fun clearNotifications() {
        val params = loadItemsFeature.getCurrentParams()
        if(params == null) {
            log.w("Unable to clear notifications: no items list params")
            return
        }
        log.i("Clear notifications for thread ${params.container}")
        notificationsFeature.clearNotifications(params)
    }

    override fun reload() = loadItemsFeature.reload()

    override fun refresh() {
        log.d("Refresh items")
        loadItemsFeature.refresh()
    }

    override fun markAllRead(editModeController: EditModeController) {
        log.i("Mark all read")
        itemsActionsFeature.markAllRead(editModeController)
    }

    /**
     * The offset is passed on unchanged, and the loading feature decides what to fetch from it.
     */
    override fun loadMore(offset: Int) {
        log.d("Load more items $offset")
        loadItemsFeature.loadFromOffset(offset)
    }

    override fun onCleared() {
        log.i("Destroy")
        clearState()
    }
}
