/*
 * Shows a fixed list of SimpleItem rows in a RecyclerView, using the title layout for items
 * flagged isTitle and the action layout for all others. Each bind passes the optional click
 * callback to the holder. Recycling clears the callback so a reused holder cannot call back with a
 * stale item.
 */
package com.vk.core.ui.utils

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.R

class SimpleAdapter(
    private val items: List<SimpleItem>,
    private val onClickListener: ((item: SimpleItem) -> Unit)? = null
) : RecyclerView.Adapter<SimpleAdapterViewHolder>() {

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_TITLE = 1
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = if (items[position].isTitle) {
        TYPE_TITLE
    } else {
        TYPE_ITEM
    }

    override fun onBindViewHolder(holder: SimpleAdapterViewHolder, position: Int) {
        holder.bind(items[position], onClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleAdapterViewHolder {
        return SimpleAdapterViewHolder.create(
            parent,
            if (viewType == TYPE_TITLE) R.layout.actions_simple_title else R.layout.actions_simple
        )
    }

    override fun onViewRecycled(holder: SimpleAdapterViewHolder) = holder.unbind()
}
