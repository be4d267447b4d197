package ru.pelraro.ui.fragments.adapter.metathreads

import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.OnMailItemSelectedListener

/**
 * Selection state of the list as the meta thread rows see it.
 */
interface StateManager {

    fun isIdSelected(id: String): Boolean

    fun isIdUnselected(id: String): Boolean

    fun setMetaThreadSelected(item: MetaThread, selected: Boolean, reason: OnMailItemSelectedListener.SelectionChangedReason)
}
