package ru.pelraro.logic.navigation

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the token that links opened through the clicker carry: that of the current account.
 */
class ClickerTokenManagerImpl private constructor(private val preferences: SharedPreferences) {

    fun updateToken(token: String?) {
        preferences.edit().putString(KEY_TOKEN, token).apply()
    }

    fun getToken(): String? = preferences.getString(KEY_TOKEN, null)

    companion object {
        private const val PREFERENCES = "clicker_token"
        private const val KEY_TOKEN = "token"

        @JvmStatic
        fun from(context: Context) = ClickerTokenManagerImpl(
            context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        )
    }
}
