package ru.pelraro.ui.quickactions

import android.content.Context
import android.preference.PreferenceManager

/**
 * Reads and saves the right swipe option the user chose (the "quick_action_settings" preference).
 * Without a saved choice the option comes from the configuration.
 */
class QuickActionOptionProvider(private val context: Context) {

    private val defaultAction = DefaultActionLambda(context, this)

    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(context)

    /** An unknown name gives NONE. */
    fun optionFromName(name: String?): QuickActionOption =
        QuickActionOption.values().firstOrNull { it.name == name } ?: QuickActionOption.NONE

    fun getDefaultOption(): String = defaultAction().name

    fun getCurrentOption(): QuickActionOption =
        optionFromName(prefs.getString(KEY_QUICK_ACTION, getDefaultOption()))

    fun saveOption(option: QuickActionOption) {
        prefs.edit().putString(KEY_QUICK_ACTION, option.name).apply()
    }

    fun primaryAction(): QuickActionOption = getCurrentOption()

    fun getSwipeToRightOptions(): QuickActionOption = getCurrentOption()

    companion object {
        const val KEY_QUICK_ACTION = "quick_action_settings"
    }
}
