/*
 * Callback that receives the loaded adapter state and a signal that loading has ended.
 */
package ru.pelraro.logic.event

import ru.pelraro.logic.usecase.AdapterState

interface LoadItemsEventReceiver {
    fun onItemsLoaded(adapterState: AdapterState)

    fun onLoadingFinished()
}
