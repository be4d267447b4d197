package ru.pelraro.logic.auth

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.os.Bundle
import ru.pelraro.auth.Authenticator
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Adds an account that signed in (its name and type in the result bundle) to the account manager.
 */
@LogConfig(logTag = "BaseAuthDelegate")
open class BaseAuthDelegate<T : Activity> {

    open fun onAuthSucceeded(activity: T, result: Bundle) {
        val name = result.getString(AccountManager.KEY_ACCOUNT_NAME) ?: return
        val type = result.getString(AccountManager.KEY_ACCOUNT_TYPE) ?: ACCOUNT_TYPE
        // Keys without a value (no password, no refresh token) are left out of the user data.
        val userData = Bundle(result).apply { result.keySet().filter { result.get(it) == null }.forEach { remove(it) } }
        val added = Authenticator.getAccountManager(activity)
            .addAccountExplicitly(Account(name, type), result.getString(AccountManager.KEY_PASSWORD), userData)
        log.i("Account $name added: $added")
    }

    companion object {
        private const val ACCOUNT_TYPE = "com.my.mail"
        private val log = Log.getLog(BaseAuthDelegate::class.java)
    }
}
