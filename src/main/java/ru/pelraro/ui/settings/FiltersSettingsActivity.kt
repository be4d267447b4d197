/*
 * Shows the current account's mail filters, with a button above the list to add one; each row can
 * be edited or deleted. onResume first shows the data manager's cached filters, then refreshes the
 * list again when the data manager's call completes. Adding and editing open the filter screen
 * through the navigator, while deletion goes to the data manager and reports its outcome. Every
 * action needs the current profile's login and does nothing without one.
 */
package ru.pelraro.ui.settings

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import com.my.mail.R
import ru.pelraro.data.entities.Filter
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.ui.fragments.adapter.FiltersSettingsAdapter
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.Locator

/**
 * The mail filters of the current account, as the data manager keeps them; whenever the screen
 * comes back they are loaded from the server again. A filter is added (the button above the list) or
 * changed on the filter screen, or deleted on the server.
 */
@LogConfig(logTag = "FiltersSettingsActivity")
class FiltersSettingsActivity : BaseSettingsActivity() {

    private lateinit var adapter: FiltersSettingsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = FiltersSettingsAdapter(this).apply {
            // The row listeners expect the clicked view's tag to hold that row's Filter.
            setEditClickListener { edit(it.tag as Filter) }
            setDeleteClickListener { delete(it.tag as Filter) }
        }
        val add = Button(this).apply {
            setText(R.string.add_filter)
            setOnClickListener { edit(null) }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(add)
            // A height of 0 with weight 1 lets the list take all the space below the button.
            addView(ListView(context).apply { adapter = this@FiltersSettingsActivity.adapter },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        })
    }

    override fun onResume() {
        super.onResume()
        // The cached filters show at once, before the data manager answers.
        refresh()
        val login = login() ?: return
        try {
            // The data manager's load of the account's filters from the server.
            dataManager().archiveMessages(AccessCallBackHolder(null, null), login,
                DataManager.Callback { call -> call.call(DataManager.OnCompleteListener { runOnUiThread { refresh() } }) })
        } catch (e: AccessibilityException) {
            // The failure is only logged, and the list keeps showing the cached filters.
            log.w("Filters not loaded", e)
        }
    }

    private fun dataManager() = CommonDataManager.getInstance(this)

    private fun login(): String? = dataManager().mailboxContext.profile?.login

    private fun refresh() {
        val login = login() ?: return
        // A copy is handed over, so the adapter does not hold the data manager's own list.
        adapter.setFilters(ArrayList(dataManager().getFilters(login)))
    }

    /** The filter screen of the account for [filter], or for a new filter with no sender given. */
    private fun edit(filter: Filter?) {
        val intent = Locator.from(this).locate(Navigator::class.java).getIntentForAction(R.string.action_add_filter)
            .putExtra(NewFilterActivity.EXTRA_ACCOUNT, login())
        // Only an existing filter is attached, and its presence makes the filter screen edit it
        // instead of creating a new one.
        filter?.let { intent.putExtra(NewFilterActivity.EXTRA_FILTER, it) }
        startActivity(intent)
    }

    private fun delete(filter: Filter) {
        val login = login() ?: return
        // Both outcomes show a message and then reload the list, with the refresh posted to the UI
        // thread.
        val done = { message: Int ->
            AppReporter.from(applicationContext).newReport().message(message).show()
            runOnUiThread { refresh() }
        }
        try {
            dataManager().deleteFilters(AccessCallBackHolder(null, null), DataManager.Callback { call ->
                call.call(object : DataManager.DeleteFilterListener {
                    override fun onSuccess() = done(R.string.delete_filter_status_ok)
                    // The server's message is not shown; the fixed error text is used instead.
                    override fun onError(message: String) = done(R.string.delete_filter_status_error)
                })
            }, login, filter.id)
        } catch (e: AccessibilityException) {
            log.w("Filter not deleted", e)
            // A refused call reports the same error as a failed delete.
            done(R.string.delete_filter_status_error)
        }
    }

    companion object {
        private val log = Log.getLog(FiltersSettingsActivity::class.java)
    }
}
