package ru.pelraro.ui.fragments.mailbox

import android.app.Activity
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.header.HeaderInfoBuilder
import java.lang.ref.WeakReference

/**
 * Opens letters from the activity it holds weakly; nothing is opened once the activity is gone.
 */
class ReadMessageNavigatorImpl(private val activityRef: WeakReference<out Activity?>) {

    val activity: Activity?
        get() = activityRef.get()

    /**
     * Opens the letter [messageId] of [login] (of the current account when null) in the read
     * screen; false when the activity is gone or no account is signed in.
     */
    fun openMessage(messageId: String, login: String?): Boolean {
        val activity = activity ?: return false
        val dataManager = CommonDataManager.getInstance(activity)
        // A signed-in account named by the link becomes the current one first, as in the accounts drawer.
        if (login != null && !dataManager.hasProfile(login)) return false
        if (login != null && dataManager.hasProfile(login)) dataManager.switchAccount(login)
        val account = login ?: dataManager.mailboxContext.profile?.login ?: return false
        val message = MailMessage().apply {
            setId(messageId)
            setAccountName(account)
        }
        activity.startActivity(HeaderInfoBuilder.fromMailMessage(message).getViewActivityIntent(activity))
        return true
    }
}
