package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.analytics.MailAppDependencies

/**
 * Analytics of a mail list: item clicks and how deep the list was scrolled. Handlers added to it
 * are told of the same events.
 */
class MailsListAnalytics(private val context: Context) {

    interface Handler {
        fun onItemClicked(holder: RecyclerView.ViewHolder)
    }

    private val handlers = mutableListOf<Handler>()
    private var maxVisiblePosition = 0

    fun addHandler(handler: Handler) {
        handlers.add(handler)
    }

    fun onItemClicked(holder: RecyclerView.ViewHolder) {
        MailAppDependencies.analytics(context).messageListAction("Item_Click")
        handlers.forEach { it.onItemClicked(holder) }
    }

    fun onMailItemClick(holder: RecyclerView.ViewHolder) = onItemClicked(holder)

    /**
     * When the list stops, the deepest position seen so far is kept; a new depth is reported.
     */
    fun onScrollStateChanged(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val last = manager.findLastVisibleItemPosition()
        if (last > maxVisiblePosition && adapter.itemCount > 0) {
            maxVisiblePosition = last
            MailAppDependencies.analytics(context).messageListAction("Scrolled_To_$last")
        }
    }

    fun saveState(outState: Bundle) {
        outState.putInt(KEY_MAX_POSITION, maxVisiblePosition)
    }

    fun restoreState(savedState: Bundle) {
        maxVisiblePosition = savedState.getInt(KEY_MAX_POSITION, 0)
    }

    private companion object {
        const val KEY_MAX_POSITION = "mails_list_analytics_max_position"
    }
}
