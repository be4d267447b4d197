package ru.pelraro.ui.fragments.settings.navigation

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatDelegate

/**
 * The preference items of the app. The outer ones belong to no account and are kept in the
 * default shared preferences. [get] is set from the application at its start, by [init].
 */
class PreferencesHolder private constructor(context: Context) {

    val outer = OuterPreferences(context)

    /**
     * The preferences of the app as a whole.
     */
    @Suppress("DEPRECATION")
    class OuterPreferences(context: Context) {

        private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

        /**
         * The look of the app; a new value applies its night mode at once, the screens already
         * made take it when recreated.
         */
        val uiMode = object : PrefItem<UiModePrefItem> {
            override fun get(): UiModePrefItem =
                preferences.getString(KEY_UI_MODE, null)
                    ?.let { saved -> UiModePrefItem.values().firstOrNull { it.name == saved } }
                    ?: UiModePrefItem.SYSTEM_MODE

            override fun set(value: UiModePrefItem) {
                preferences.edit().putString(KEY_UI_MODE, value.name).apply()
                AppCompatDelegate.setDefaultNightMode(value.nightMode)
            }
        }

        /** Whether a look was stored: until then the configuration's default one stands. */
        val isUiModeChosen: Boolean
            get() = preferences.contains(KEY_UI_MODE)
    }

    /**
     * One stored preference value.
     */
    interface PrefItem<T> {
        fun get(): T
        fun set(value: T)
    }

    companion object {
        private const val KEY_UI_MODE = "prefs_key_ui_mode"

        lateinit var get: PreferencesHolder
            private set

        @JvmStatic
        fun init(context: Context) {
            get = PreferencesHolder(context.applicationContext)
        }
    }
}
