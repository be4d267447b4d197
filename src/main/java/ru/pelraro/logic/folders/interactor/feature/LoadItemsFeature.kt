/*
 * Loads a list's items from ItemsListParams and exposes the results as data channels: adapter,
 * bottom bar and ads state, a loading flag, and completion and refresh events. getCurrentParams
 * and getItems read back what is held. The nested listener is told when a load starts and when it
 * finishes with new params.
 */
package ru.pelraro.logic.folders.interactor.feature

import java.io.Serializable

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.folders.interactor.ItemsListParams
import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.logic.usecase.StateForAds
import ru.pelraro.logic.usecase.StateForBottomBar
import ru.pelraro.march.channel.DataChannel

interface LoadItemsFeature : ItemsListFeature {

    val adapterState : DataChannel<AdapterState>

    val bottomBarState: DataChannel<StateForBottomBar>

    val adsState: DataChannel<StateForAds>

    val completionEvents: DataChannel<Unit>

    val refreshEvents: DataChannel<Unit>

    val loadingState: DataChannel<Boolean>

    fun <ContainerId : Serializable> loadItems(params: ItemsListParams<ContainerId>)

    fun loadFromOffset(offset: Int)

    fun getCurrentParams(): ItemsListParams<*>?

    fun getItems(): List<MailListItem<*>>

    fun reload()

    fun refresh()

    interface ItemsListLoadingListener {
        fun onLoadingStarted(params: ItemsListParams<*>)
        fun onLoadingFinished(newParams: ItemsListParams<*>)
    }
}
