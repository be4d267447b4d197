/*
 * Wraps the system AccountManager for one account type. Writes and clears run as Singles on the IO
 * scheduler, while reads run on the caller's thread. Adding first removes every account of the
 * type, so the repository keeps a single account, and later reads and updates take the first one
 * found. The token is the account password; the secret, expiry and trusted hash are user data.
 */
package com.vk.auth.accountmanager

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import com.vk.dto.common.id.UserId
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Keeps one account of [accountType] in the system AccountManager, named by the user id, with
 * the token as its password and the secret, expiry and trusted hash as user data.
 */
internal class AccountManagerRepository(context: Context, private val accountType: String) : IAccountManagerRepository {

    private val accountManager = AccountManager.get(context)

    private fun account(): Account? = accountManager.getAccountsByType(accountType).firstOrNull()

    override fun addAccountToAccountManager(
        uid: UserId,
        accessToken: String,
        secret: String?,
        expiresIn: Int,
        trustedHash: String?
    ): Single<Boolean> = Single.fromCallable {
        removeAll()
        val account = Account(uid.value.toString(), accountType)
        // The Single's value is the result of addAccountExplicitly, not of the user-data writes.
        accountManager.addAccountExplicitly(account, accessToken, null).also {
            accountManager.setUserData(account, KEY_SECRET, secret)
            // User data holds strings only, so the expiry is kept as text: 86400 becomes "86400".
            accountManager.setUserData(account, KEY_EXPIRES_IN, expiresIn.toString())
            accountManager.setUserData(account, KEY_TRUSTED_HASH, trustedHash)
        }
    }.subscribeOn(Schedulers.io())

    override fun clearAccount(): Single<Boolean> = Single.fromCallable { removeAll() }.subscribeOn(Schedulers.io())

    override fun getAccountData(): AccountManagerData? {
        val account = account() ?: return null
        val token = accountManager.getPassword(account) ?: return null
        // Account names are user ids; a name that is not a number reads as no account.
        val uid = account.name.toLongOrNull() ?: return null
        return AccountManagerData(UserId(uid), token, accountManager.getUserData(account, KEY_SECRET))
    }

    override fun updateData(uid: UserId, accessToken: String, secret: String?): Single<Boolean> = Single.fromCallable {
        val account = account()
        // Only the stored user's account is updated: with uid 42 stored, a call for uid 43 answers
        // false and changes nothing.
        if (account == null || account.name != uid.value.toString()) {
            false
        } else {
            accountManager.setPassword(account, accessToken)
            accountManager.setUserData(account, KEY_SECRET, secret)
            true
        }
    }.subscribeOn(Schedulers.io())

    private fun removeAll(): Boolean {
        accountManager.getAccountsByType(accountType).forEach { accountManager.removeAccountExplicitly(it) }
        return true
    }

    private companion object {
        const val KEY_SECRET = "secret"
        const val KEY_EXPIRES_IN = "expires_in"
        const val KEY_TRUSTED_HASH = "trusted_hash"
    }
}
