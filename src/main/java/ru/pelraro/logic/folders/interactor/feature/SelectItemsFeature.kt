/*
 * Declares a list feature that exposes selection events and a way to clear the whole selection.
 */
package ru.pelraro.logic.folders.interactor.feature

import ru.pelraro.logic.folders.interactor.SelectionEvent
import ru.pelraro.march.channel.DataChannel

interface SelectItemsFeature : ItemsListFeature {
    fun getSelectionChannel(): DataChannel<SelectionEvent>
    fun unselectAll()
}
