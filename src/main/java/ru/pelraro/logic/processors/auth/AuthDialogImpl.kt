/*
 * Starts the login activity from the given activity, passing the login, which may be null, under
 * the splash screen's login extra.
 */
package ru.pelraro.logic.processors.auth

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.ui.auth.MailRuLoginActivity

/**
 * Opens the sign-in screen for the account.
 */
class AuthDialogImpl(private val accountManager: AccountManagerWrapper) {

    fun show(activity: FragmentActivity, login: String?) {
        activity.startActivity(
            Intent(activity, MailRuLoginActivity::class.java).putExtra(SplashScreenActivity.EXTRA_LOGIN, login)
        )
    }
}
