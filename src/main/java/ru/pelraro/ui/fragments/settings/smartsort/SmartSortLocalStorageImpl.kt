package ru.pelraro.ui.fragments.settings.smartsort

import android.content.Context
import android.preference.PreferenceManager

/**
 * Keeps the switch in the default preferences; on until the user turns it off.
 */
class SmartSortLocalStorageImpl(context: Context) : SmartSortLocalStorage {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    override fun isEnabled(): Boolean = prefs.getBoolean(KEY_SMART_SORT, true)

    override fun setEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_SMART_SORT, enabled).apply()
    }

    companion object {
        private const val KEY_SMART_SORT = "prefs_key_smart_sort"
    }
}
