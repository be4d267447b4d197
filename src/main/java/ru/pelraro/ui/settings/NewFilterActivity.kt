package ru.pelraro.ui.settings

import android.os.Bundle
import ru.pelraro.data.entities.Filter
import ru.pelraro.ui.fragments.mailbox.EditFilterFragment
import ru.pelraro.ui.fragments.mailbox.NewFilterFragment
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity

/**
 * The filter screen of the action_add_filter intent: a new filter of the account ("account_name")
 * for the senders given ("from_emails"), as the contact card asks; with a filter ("filter", from
 * the filter settings) that filter is changed.
 */
class NewFilterActivity : BaseSettingsActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val account = intent.getStringExtra(EXTRA_ACCOUNT).orEmpty()
            val filter = intent.getSerializableExtra(EXTRA_FILTER) as Filter?
            showFragment(android.R.id.content, if (filter != null) {
                EditFilterFragment.newInstance(account, filter, filter.getDestFolderName(this).orEmpty())
            } else {
                NewFilterFragment.newInstance(account, intent.getStringArrayExtra(EXTRA_FROM_EMAILS))
            })
        }
    }

    companion object {
        const val EXTRA_ACCOUNT = "account_name"
        const val EXTRA_FROM_EMAILS = "from_emails"
        const val EXTRA_FILTER = "filter"
    }
}
