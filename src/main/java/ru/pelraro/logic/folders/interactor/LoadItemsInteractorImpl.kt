/*
 * Implements item loading only, by delegating every call to a single load feature and exposing two
 * of its channels. No loading listener is given to the feature, so there are no context, drawer or
 * counter updates. onCleared destroys the feature.
 */
package ru.pelraro.logic.folders.interactor

import java.io.Serializable

import ru.pelraro.logic.folders.interactor.feature.FeatureFactory
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "LoadItemsInteractorImpl")
internal class LoadItemsInteractorImpl(
    featureFactory: FeatureFactory
) : Interactor(), LoadItemsInteractor {

    private val channelFactory = ChannelFactoryImpl(this)
    /**
     * Created without a listener argument, unlike in FolderItemsInteractorImpl, so nothing here
     * reacts to a load starting or finishing.
     */
    private val loadItemsFeature = featureFactory.createLoadItemsFeature(channelFactory, log)
    override val adapterStateChannel = loadItemsFeature.adapterState
    /**
     * Exposes the feature's refreshEvents as clearChannel, as the folder interactor does.
     */
    override val clearChannel = loadItemsFeature.refreshEvents

    override fun <ContainerId : Serializable> startLoading(params: ItemsListParams<ContainerId>) {
        log.i("Start loading for container ${params.container}")
        loadItemsFeature.loadItems(params)
    }

    override fun refresh() = loadItemsFeature.refresh()

    override fun loadMore(offset: Int) = loadItemsFeature.loadFromOffset(offset)

    override fun reload() = loadItemsFeature.reload()

    private fun clearState() {
        log.i("Clean up interactor state")
        loadItemsFeature.onDestroy()
    }

    override fun onCleared() {
        log.i("Destroy")
        clearState()
    }

    companion object {
        private val log = Log.getLog(LoadItemsInteractorImpl::class.java)
    }

}
