package ru.pelraro.pin

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.util.Base64
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl
import ru.pelraro.pin.check.CheckPinStatus
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Keeps the PIN in the user data of the mail accounts of the AccountManager, as a salted SHA-256
 * hash, never the digits. The same PIN is written to every account; a check compares with the
 * first account that holds one.
 */
@LogConfig(logLevel = Level.D, logTag = "AccountManagerPinStorage")
class AccountManagerPinStorage(context: Context) {

    private val accountManager: AccountManager = AccountManager.get(context.applicationContext)

    private val accounts: Array<Account>
        get() = accountManager.getAccountsByType(AccountManagerSettingsImpl.ACCOUNT_TYPE)

    /**
     * Returns false when there is no account to keep it in.
     */
    fun savePin(pin: PinCode): Boolean {
        val all = accounts
        if (all.isEmpty()) {
            LOG.w("no account to keep the pin in")
            return false
        }
        val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val saltText = Base64.encodeToString(salt, Base64.NO_WRAP)
        val hash = hash(saltText, pin)
        for (account in all) {
            accountManager.setUserData(account, KEY_PIN_SALT, saltText)
            accountManager.setUserData(account, KEY_PIN_HASH, hash)
        }
        return true
    }

    /**
     * VALID only for the stored PIN; ERROR when none is stored.
     */
    fun checkPin(pin: PinCode?): CheckPinStatus {
        val account = accounts.firstOrNull { accountManager.getUserData(it, KEY_PIN_HASH) != null }
            ?: return CheckPinStatus.ERROR
        val salt = accountManager.getUserData(account, KEY_PIN_SALT) ?: return CheckPinStatus.ERROR
        val stored = accountManager.getUserData(account, KEY_PIN_HASH)
        if (pin == null) {
            return CheckPinStatus.INVALID
        }
        val matches = MessageDigest.isEqual(stored.toByteArray(), hash(salt, pin).toByteArray())
        return if (matches) CheckPinStatus.VALID else CheckPinStatus.INVALID
    }

    fun clearPin() {
        for (account in accounts) {
            accountManager.setUserData(account, KEY_PIN_HASH, null)
            accountManager.setUserData(account, KEY_PIN_SALT, null)
        }
    }

    private fun hash(salt: String, pin: PinCode): String {
        val digest = MessageDigest.getInstance("SHA-256").digest((salt + pin.code).toByteArray())
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    companion object {
        private val LOG = Log.getLog(AccountManagerPinStorage::class.java)
        private const val KEY_PIN_HASH = "pin_hash"
        private const val KEY_PIN_SALT = "pin_salt"
    }
}
