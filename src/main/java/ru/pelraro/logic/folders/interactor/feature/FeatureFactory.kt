/*
 * Builds the features of an items list. Each one gets the shared data manager, interactor
 * accessor, access checker factory and notification handler it needs, while the caller supplies
 * per-instance pieces such as a channel factory and a log. The actions feature is built from an
 * existing load feature and select feature, so those two must be created first.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.folders.AccessCheckerFactory
import ru.pelraro.logic.folders.interactor.ChannelFactory
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.log.Log
import ru.pelraro.util.push.NotificationHandler

class FeatureFactory(
    private val dataManager: DataManager,
    private val accessor: InteractorAccessor,
    private val accessCheckerFactory: AccessCheckerFactory,
    private val notificationHandler: NotificationHandler
) {
    fun createHandleNotificationsFeature(log: Log): HandleNotificationsFeature =
        HandleNotificationsFeatureImpl(accessor, dataManager, accessCheckerFactory, notificationHandler, log)

    fun createItemsActionsFeature(
        loadItemsFeature: LoadItemsFeature, selectItemsFeature: SelectItemsFeature, log: Log
    ): ItemsActionsFeature =
        ItemsActionsFeatureImpl(loadItemsFeature, selectItemsFeature, accessor, dataManager, log)

    fun createLoadItemsFeature(
        channelFactory: ChannelFactory,
        log: Log,
        itemsListLoadingListener: LoadItemsFeature.ItemsListLoadingListener? = null
    ): LoadItemsFeature =
        LoadItemsFeatureImpl(channelFactory, dataManager, accessor, log, itemsListLoadingListener)

    fun createSelectItemsFeature(channelFactory: ChannelFactory): SelectItemsFeature =
        SelectItemsFeatureImpl(channelFactory)
}
