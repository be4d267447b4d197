package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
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

    private companion object {
        val log = Log.getLog(TrustedMailsAnalyticsHandler::class.java)
    }
}
