/*
 * Folder-list adapter whose view type for each position is the integer value of that item's holder
 * type.
 */
package ru.pelraro.ui.fragments.adapter.folders

import android.view.View
import ru.pelraro.logic.content.HolderType
import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder
import ru.pelraro.ui.fragments.adapter.folders.base.BaseMultiHoldersAdapter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.V, logTag = "MultiHoldersAdapter")
open class MultiHoldersAdapter : BaseMultiHoldersAdapter<HolderType, BaseHolder<HolderType>>() {

    /**
     * Passes the footer view and this adapter to the base class's static attachFooter.
     */
    fun attachFooter(view: View?) {
        BaseMultiHoldersAdapter.attachFooter(view, this)
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).holderType.value
    }
}
