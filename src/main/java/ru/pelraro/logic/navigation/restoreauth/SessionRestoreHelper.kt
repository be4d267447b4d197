/*
 * Writes the fields of a LoginParams into a private preferences file, one key each. The mail
 * service and the type are saved as their toString text. Each call overwrites the values of the
 * previous sign-in, so only the latest is kept.
 */
package ru.pelraro.logic.navigation.restoreauth

import android.content.Context

/**
 * Stores the params of the last sign-in so that a session can be restored with them.
 */
class SessionRestoreHelper(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun storeLoginParams(params: LoginParams) {
        // apply writes asynchronously, and the edit commits all four keys together.
        preferences.edit()
            .putString(KEY_LOGIN, params.login)
            .putString(KEY_SERVICE, params.mailService.toString())
            .putString(KEY_TYPE, params.type.toString())
            .putBoolean(KEY_MAIL_INSTALLED, params.isMailAppInstalled)
            .apply()
    }

    companion object {
        private const val PREFERENCES = "session_restore"
        private const val KEY_LOGIN = "login"
        private const val KEY_SERVICE = "mail_service"
        private const val KEY_TYPE = "type"
        private const val KEY_MAIL_INSTALLED = "mail_installed"
    }
}
