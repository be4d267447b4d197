/*
 * Acts as a list analytics handler that only writes debug logs. A click logs the holder's adapter
 * position, and onMailsDisplayed logs how many of the visible rows hold letters.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.content.MailItem
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Counts the clicks on letters of the list for the trusted mails analytics.
 */
@LogConfig(logTag = "TrustedMailsAnalyticsHandler")
class TrustedMailsAnalyticsHandler(private val context: Context) : MailsListAnalytics.Handler {

    override fun onItemClicked(holder: RecyclerView.ViewHolder) {
        log.d("Item clicked at ${holder.bindingAdapterPosition}")
    }

    /**
     * The list laid out its first letters: the letters on screen are noted.
     */
    fun onMailsDisplayed(recyclerView: RecyclerView, adapter: BaseMailMessagesAdapter<*>) {
        // Any other layout manager gives no visible range, so nothing is logged.
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val first = layoutManager.findFirstVisibleItemPosition()
        val last = layoutManager.findLastVisibleItemPosition()
        // Both positions are -1 when no rows are laid out; this check also drops an inverted
        // range.
        if (first < 0 || last < first) {
            return
        }
        // last is capped at itemCount - 1 in case the layout reports rows past the adapter. For
        // example, first 0 and last 7 with 5 items counts rows 0 to 4 that hold a MailItem.
        val shown = (first..minOf(last, adapter.itemCount - 1)).count { adapter.getItem(it) is MailItem<*> }
        log.d("Mails displayed: $shown")
    }

    private companion object {
        val log = Log.getLog(TrustedMailsAnalyticsHandler::class.java)
    }
}
