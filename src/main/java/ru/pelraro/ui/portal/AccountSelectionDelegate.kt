package ru.pelraro.ui.portal

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.SimpleAccessor
import ru.pelraro.logic.content.impl.ActionBuilderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.kit.navigation.bottomsheet.BottomSheetNavigatorImpl
import ru.pelraro.ui.AccountCanceledListener
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment
import ru.pelraro.ui.dialogs.UpdateCredentialsDialog
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Switches the portal's mailbox to the account chosen in the accounts drawer, once the account's
 * access checks pass; the drawer collapses. When the account's sign-in failed, the activity's
 * sign-in dialog asks the user, and its answer comes back here: sign in again (the switch is
 * retried), disconnect (the account is logged out) or cancel (told to [canceledListener]). The
 * account waiting for that answer survives recreation through [saveState].
 */
@LogConfig(logTag = "AccountSelectionDelegate")
class AccountSelectionDelegate(
    private val activity: FragmentActivity,
    private val lastAccountListener: DataManager.LogoutLastAccountListener,
    private val canceledListener: AccountCanceledListener,
    private val accessor: SimpleAccessor,
    private val navigator: BottomSheetNavigatorImpl,
    savedInstanceState: Bundle?
) : AccountSelectionListener {

    private val dataManager = CommonDataManager.from(activity)
    private var pendingProfile: MailboxProfile? =
        savedInstanceState?.getString(KEY_PENDING_LOGIN)?.let { dataManager.findProfileByLogin(it) }
    private var released = false

    override fun onAccountSelected(account: MailboxProfile) {
        LOG.d("Account selected")
        (navigator.findByTag(DrawerDelegateImpl.ACCOUNT_DRAWER_TAG) as? BottomDrawerFragment)?.collapse()
        switchTo(account)
    }

    /**
     * True when no account waits for the sign-in dialog's answer.
     */
    fun isResultHandled(): Boolean = pendingProfile == null

    fun onCredentialsAction(action: UpdateCredentialsDialog.UpdateCredentialsActions?) {
        val profile = pendingProfile ?: return
        when (action) {
            UpdateCredentialsDialog.UpdateCredentialsActions.SIGN_IN -> switchTo(profile)
            UpdateCredentialsDialog.UpdateCredentialsActions.DISCONNECT -> {
                pendingProfile = null
                dataManager.logoutProfile(profile, lastAccountListener)
            }
            else -> onCredentialsCancelled()
        }
    }

    fun onCredentialsCancelled() {
        pendingProfile = null
        canceledListener.onAccountCanceled()
    }

    /**
     * The sign-in dialog's answer is handled. A retried switch that failed again keeps its account
     * waiting for the next dialog's answer.
     */
    fun onSignInFinished() {
        LOG.d("Sign-in answered; an account still waits: ${pendingProfile != null}")
    }

    /**
     * The selection was canceled or the accounts changed: nothing waits any more.
     */
    fun onAccountCanceled() {
        pendingProfile = null
    }

    /**
     * The mailbox switched to [profile] by other means: a selection waiting for another account is
     * dropped.
     */
    override fun onProfileSwitched(profile: MailboxProfile) {
        if (pendingProfile?.login != profile.login) {
            pendingProfile = null
        }
    }

    fun saveState(outState: Bundle) {
        pendingProfile?.let { outState.putString(KEY_PENDING_LOGIN, it.login) }
    }

    /**
     * The activity is destroyed: switches still under access checks do not run.
     */
    fun release() {
        released = true
    }

    private fun switchTo(profile: MailboxProfile) {
        pendingProfile = profile
        accessor.access { holder ->
            if (!released) {
                ActionBuilderImpl<ActionBuilderImpl<*>>(activity, dataManager)
                    .withAccessCallBack(holder)
                    .withCustomProfile(profile)
                    .performChecks()
                dataManager.switchAccount(profile.login)
                pendingProfile = null
            }
        }
    }

    private companion object {
        val LOG: Log = Log.getLog(AccountSelectionDelegate::class.java)

        const val KEY_PENDING_LOGIN = "portal_pending_account_login"
    }
}
