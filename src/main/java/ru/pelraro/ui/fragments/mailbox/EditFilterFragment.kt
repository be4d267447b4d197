/*
 * Reuses the new-filter screen to edit an existing filter. newInstance packs the account, the
 * filter's senders, id, target folder, folder name and read flag into the arguments. On a first
 * start initPresenter feeds the folder and the read flag into the presenter, and after a
 * recreation the arguments are not applied again. Saving opens CreateFilterProgress with the
 * filter id, and its result comes back to this fragment under FILTER_ADDED_SUCCESS.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.data.entities.Filter
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.CreateFilterProgress
import ru.pelraro.utils.createBundle

/**
 * The filter screen for a filter the account has: it starts with the filter's senders, folder and
 * read mark, and saving changes that filter on the server.
 */
class EditFilterFragment : NewFilterFragment() {

    override fun getTitleResId(): Int = R.string.edit_filter

    override fun initPresenter(savedInstanceState: Bundle?) {
        super.initPresenter(savedInstanceState)
        // Applied only when there is no saved state; after recreation the arguments are not fed in
        // a second time.
        if (savedInstanceState == null) {
            val args = requireArguments()
            // A missing folder name becomes an empty string, and a missing folder id reads as 0.
            presenter.onFolderChosen(args.getLong(ARG_FOLDER_ID), args.getString(ARG_FOLDER_NAME).orEmpty())
            if (args.getBoolean(ARG_MARK_AS_READ)) {
                presenter.onMarkAsReadChanged(false)
            }
        }
    }

    /**
     * The filter id from the arguments goes to the dialog with the parameters built from the
     * current state, and the dialog reports back to this fragment under FILTER_ADDED_SUCCESS.
     */
    override fun showFilterState(account: String, fromEmails: List<String>, folderId: Long, markAsRead: Boolean, applyToInbox: Boolean) {
        val params = createFilterParameters(fromEmails, folderId, markAsRead, applyToInbox)
        val progress = CreateFilterProgress.newInstance(params, account, requireArguments().getString(ARG_FILTER_ID))
        progress.setTargetFragmentWithCode(this, RequestCode.FILTER_ADDED_SUCCESS)
        progress.show(parentFragmentManager, "progress_dialog")
    }

    companion object {
        private const val ARG_FILTER_ID = "filter_id"
        private const val ARG_FOLDER_ID = "filter_folder_id"
        private const val ARG_FOLDER_NAME = "filter_folder_name"
        private const val ARG_MARK_AS_READ = "filter_mark_as_read"

        @JvmStatic
        fun newInstance(accountName: String, filter: Filter, folderName: String): Fragment = EditFilterFragment().apply {
            // The senders are stored as an array of their address values, so a filter with two
            // senders gives a two-element String array under "from_emails".
            arguments = createBundle(
                "account_name" to accountName,
                "from_emails" to filter.from.map { it.value }.toTypedArray(),
                ARG_FILTER_ID to filter.id,
                ARG_FOLDER_ID to filter.destFolder,
                ARG_FOLDER_NAME to folderName,
                ARG_MARK_AS_READ to filter.isRead
            )
        }
    }
}
