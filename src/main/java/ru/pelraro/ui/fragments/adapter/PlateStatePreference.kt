package ru.pelraro.ui.fragments.adapter

import android.content.Context

/**
 * What the user did with one plate, kept per plate id: that its button was used (saveState) or
 * that it was closed.
 */
class PlateStatePreference(context: Context, private val plateId: String) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Records when the plate's action was taken.
     */
    fun saveState() {
        prefs.edit().putLong(plateId + KEY_ACTION_TIME, System.currentTimeMillis()).apply()
    }

    fun markClosed() {
        prefs.edit().putBoolean(plateId + KEY_CLOSED, true).apply()
    }

    companion object {
        private const val PREFS_NAME = "plate_state"
        private const val KEY_ACTION_TIME = "_action_time"
        private const val KEY_CLOSED = "_closed"
    }
}
