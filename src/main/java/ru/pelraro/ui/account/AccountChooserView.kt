package ru.pelraro.ui.account

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.dialogs.ExitOrAddAccountDialogFragment
import ru.pelraro.ui.fragments.adapter.OptionsAdapter

/**
 * The account items of the options menu: add an account (the sign-in screen) and sign out (the
 * dialog that signs out of all accounts or adds one).
 */
class AccountChooserView(private val activity: FragmentActivity) {

    fun createAddAccountItem(): OptionsAdapter.OptionItemInfo =
        OptionsAdapter.OptionItemInfo(activity.getString(R.string.add_your_email), 0) {
            activity.startActivity(Intent(activity, MailRuLoginActivity::class.java))
        }

    fun createSignOutItem(): OptionsAdapter.OptionItemInfo =
        OptionsAdapter.OptionItemInfo(activity.getString(R.string.sign_out), 0) {
            ExitOrAddAccountDialogFragment().show(activity.supportFragmentManager, SIGN_OUT_TAG)
        }

    private companion object {
        const val SIGN_OUT_TAG = "exit_or_add_account"
    }
}
