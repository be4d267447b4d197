package ru.pelraro.logic.folders

import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter

/**
 * Joins the selection of several list adapters into one for the listener: the count given is the
 * number of items selected in all of them.
 */
class MailListSelectionGrouper(private val listener: OnMailItemSelectedListener) : OnMailItemSelectedListener {

    private var adapters: List<BaseMailMessagesAdapter<*>> = emptyList()

    fun setAdapters(adapters: List<BaseMailMessagesAdapter<*>>) {
        this.adapters = adapters
    }

    override fun onItemSelectionChanged(
        position: Int,
        selCount: Int,
        reason: OnMailItemSelectedListener.SelectionChangedReason,
        selected: Boolean
    ) {
        val count = if (adapters.isEmpty()) selCount else adapters.sumOf { it.selectedCount }
        listener.onItemSelectionChanged(position, count, reason, selected)
    }

    override fun onSelectionModeChanged(started: Boolean) {
        listener.onSelectionModeChanged(started)
    }
}
