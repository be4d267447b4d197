package ru.pelraro.ui.fragments.mailbox.emptystate

import android.app.Activity
import android.content.Context
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.ui.fragments.mailbox.pull.PullForActionDispatcher

/**
 * Makes the empty states of the mail lists of the activity bound last. Served by the Locator.
 */
class EmptyStateDelegateFactory(private val context: Context) {

    private var activity: Activity? = null

    fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    fun create(folder: MailBoxFolder?, pullForActionDispatcher: PullForActionDispatcher?): EmptyStateDelegate {
        return EmptyStateDelegate(activity, folder, pullForActionDispatcher)
    }
}
