/*
 * Keeps one-way flags in the app's default shared preferences, recording that edit mode or a quick
 * action has been used. Each from call builds a new instance, but all of them share one preference
 * file, so a flag set through one is seen by the next.
 */
package ru.pelraro.ui.fragments.tutorial

import android.content.Context
import android.preference.PreferenceManager

/**
 * Remembers which features of the mail list the user has already used, so their tutorials are
 * not offered again.
 */
class TutorialManager private constructor(context: Context) {

    private val preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    fun onEditModeUsed() {
        // apply writes to disk in the background, but a read straight after already returns true.
        preferences.edit().putBoolean(KEY_EDIT_MODE_USED, true).apply()
    }

    fun isEditModeUsed(): Boolean = preferences.getBoolean(KEY_EDIT_MODE_USED, false)

    fun onQuickActionUsed() {
        preferences.edit().putBoolean(KEY_QUICK_ACTION_USED, true).apply()
    }

    fun isQuickActionUsed(): Boolean = preferences.getBoolean(KEY_QUICK_ACTION_USED, false)

    companion object {
        private const val KEY_EDIT_MODE_USED = "tutorial_edit_mode_used"
        private const val KEY_QUICK_ACTION_USED = "tutorial_quick_action_used"

        @JvmStatic
        fun from(context: Context): TutorialManager = TutorialManager(context)
    }
}
