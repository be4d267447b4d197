/*
 * Minimal contract for a paged item list: start loading from params, refresh, reload, and load
 * more from an offset, with channels for adapter state and clear events.
 */
package ru.pelraro.logic.folders.interactor

import java.io.Serializable

import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.march.channel.DataChannel

interface LoadItemsInteractor {

    val adapterStateChannel: DataChannel<AdapterState>

    val clearChannel: DataChannel<Unit>

    fun <ContainerId : Serializable> startLoading(params: ItemsListParams<ContainerId>)

    fun refresh()

    fun loadMore(offset: Int)

    fun reload()
}
