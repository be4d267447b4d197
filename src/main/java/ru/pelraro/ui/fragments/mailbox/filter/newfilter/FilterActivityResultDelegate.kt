/*
 * Turns activity results into calls on the new-filter presenter. Any result other than RESULT_OK
 * is dropped first. The request code then picks the callback, and the folder and address cases
 * return early when no Intent came back.
 */
package ru.pelraro.ui.fragments.mailbox.filter.newfilter

import android.app.Activity
import android.content.Intent
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.ActivityResultListener

class FilterActivityResultDelegate(
    private val presenter: NewFilterPresenter
) : ActivityResultListener {
    override fun onActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            RequestCode.MOVE_TO_FOLDER -> {
                if (data == null) {
                    return
                }
                // A missing folder_id becomes -1, the same value NewFilterInteractorImpl treats as
                // no folder chosen, so canSaveFilter stays false.
                val folderId = data.getLongExtra("folder_id", -1)
                val folderName = data.getStringExtra("folder_name").orEmpty()
                presenter.onFolderChosen(folderId, folderName)
            }

            RequestCode.ADD_ADDRESS -> {
                if (data == null) {
                    return
                }
                val email = data.getStringExtra("contact_email")
                if (!email.isNullOrBlank()) {
                    presenter.onEmailAdded(email)
                }
            }
            RequestCode.FILTER_ADDED_SUCCESS -> {
                // This is the only case that reads nothing from the Intent, so it runs even when
                // data is null.
                presenter.onFilterSaved()
            }
            else -> Unit
        }
    }
}
