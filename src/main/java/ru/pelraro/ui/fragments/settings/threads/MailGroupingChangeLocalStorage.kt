package ru.pelraro.ui.fragments.settings.threads

import android.content.Context

/**
 * Remembers, per account token, that the user changed the grouping of letters into threads, so the
 * account's letters are loaded again in the new grouping.
 */
class MailGroupingChangeLocalStorage(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun setGroupingChanged(token: String, changed: Boolean) {
        prefs.edit().putBoolean(token, changed).apply()
    }

    companion object {
        private const val PREFS_NAME = "mail_grouping_change"
    }
}
