package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.march.channel.StateComparator

/**
 * Two adapter states are the same when they hold the very same item objects in the same order and
 * the rest of the state is equal.
 */
class AdapterStateItemsIdentityComparator : StateComparator<AdapterState> {

    override fun isSame(old: AdapterState, new: AdapterState): Boolean {
        if (old.items.size != new.items.size) return false
        if (old.items.indices.any { old.items[it] !== new.items[it] }) return false
        return old.copy(items = new.items) == new
    }
}
