/*
 * Declares both sides of the new-filter screen. The presenter receives lifecycle and user events
 * from the screen and from FilterActivityResultDelegate, and View is what it calls to render
 * state, open pickers and close.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.os.Bundle
import ru.pelraro.utils.rfc822.Rfc822Token

interface NewFilterPresenter {

    /**
     * args is required, while savedInstanceState is null when there is no saved state to restore.
     */
    fun onCreate(args: Bundle, savedInstanceState: Bundle?)

    fun onCancel()

    fun onBackPressed()

    fun onSaveState(outState: Bundle)

    fun onChooseFolderClick()

    fun onFolderChosen(folderId: Long, folderName: String)

    fun onAddAddressClick()

    /**
     * Takes parsed address tokens, whereas onEmailAdded takes one plain address string from the
     * add-address result.
     */
    fun onAddressesAdded(addresses: List<Rfc822Token>)

    fun onSaveClick()

    fun onApplyToInboxChanged(checked: Boolean)

    fun onMarkAsReadChanged(checked: Boolean)

    fun onEmailAdded(email: String)

    fun onContactsSyncRequested()

    fun onFilterSaved()

    fun onMenuPrepared()

    interface View {

        fun showAccount(account: String)

        fun finish()

        fun showAddAddressDialog()

        fun showFromEmails(fromEmails: List<String>)

        fun showFolderChooser()

        fun showFolderName(folderName: String)

        fun setSaveButtonEnabled(needEnabledSaveButton: Boolean)

        fun showFilterState(
            account: String,
            fromEmails: List<String>,
            folderId: Long,
            markAsRead: Boolean,
            applyToInbox: Boolean
        )

        fun showInvalidEmail(email: String)

        fun showToast(message: String)

        fun showApplyToInbox(applyToInbox: Boolean)

        fun showMarkAsRead(markAsRead: Boolean)
    }
}
