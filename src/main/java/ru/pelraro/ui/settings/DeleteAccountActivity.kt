package ru.pelraro.ui.settings

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment

/**
 * Hosts the deletion of the current account (or of the "account_login" extra).
 */
@AndroidEntryPoint
class DeleteAccountActivity : Hilt_DeleteAccountActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            val login = intent.getStringExtra(EXTRA_LOGIN) ?: CommonDataManager.getInstance(this).authToken.orEmpty()
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, DeleteAccountFragment.newInstance(login), FRAGMENT_TAG)
                .commit()
        }
    }

    private companion object {
        const val EXTRA_LOGIN = "account_login"
        const val FRAGMENT_TAG = "delete_account_fragment"
    }
}
