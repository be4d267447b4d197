package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.analytics.MailAppDependencies

/**
 * Analytics of one search session: its start, the query and its source, the tab, the results or
 * their absence, and the clicks on the results.
 */
class SearchAnalyticsHandler(private val context: Context) : MailsListAnalytics.Handler {

    private val analytics
        get() = MailAppDependencies.analytics(context)

    private var resultsReported = false

    fun onSearchStarted(query: String?, source: String, isNewSearch: Boolean) {
        if (isNewSearch) {
            resultsReported = false
            analytics.searchEvent("Start", source)
        }
    }

    fun onSearch(query: String?, source: String, isRefresh: Boolean) {
        analytics.searchEvent(if (isRefresh) "Refresh" else "Search", source)
    }

    /**
     * Reported once per search.
     */
    fun onResultsShown() {
        if (!resultsReported) {
            resultsReported = true
            analytics.searchEvent("Results", "shown")
        }
    }

    fun onEmptyResults() {
        analytics.searchEvent("Results", "empty")
    }

    fun onTabSelected(searchType: SearchMailsFragment.SearchType) {
        analytics.searchEvent("Tab", searchType.name)
    }

    fun onAdvancedSearchOpened() {
        analytics.searchActionToggleAdvancedSearch()
    }

    override fun onItemClicked(holder: RecyclerView.ViewHolder) {
        analytics.searchEvent("Result_Click", holder.bindingAdapterPosition.toString())
    }
}
