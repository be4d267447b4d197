package ru.pelraro.ui.portal

import android.app.Activity
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Applies the account and folder the activity was opened for (a notification's "profile_id" and
 * "folder_id", or a folder shortcut's "account" and "folder_id") to the data manager. An intent
 * naming no known account leaves the mailbox as it is.
 */
@LogConfig(logTag = "ChangeMailboxContextDelegate")
class ChangeMailboxContextDelegate(
    private val activity: Activity,
    private val dataManager: CommonDataManager
) {

    fun applyMailboxContext() {
        val intent = activity.intent ?: return
        val login = intent.getStringExtra(EXTRA_PROFILE_ID) ?: intent.getStringExtra(EXTRA_ACCOUNT) ?: return
        val profile = dataManager.findProfileByLogin(login)
        if (profile == null) {
            LOG.w("No profile for the intent's account")
            return
        }
        dataManager.notifyProfileChanged(profile)
        dataManager.changeFolder(intent.getLongExtra(EXTRA_FOLDER_ID, 0L))
    }

    private companion object {
        val LOG: Log = Log.getLog(ChangeMailboxContextDelegate::class.java)

        const val EXTRA_PROFILE_ID = "profile_id"
        const val EXTRA_ACCOUNT = "account"
        const val EXTRA_FOLDER_ID = "folder_id"
    }
}
