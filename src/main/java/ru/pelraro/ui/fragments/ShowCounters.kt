package ru.pelraro.ui.fragments

import android.content.Context
import android.content.SharedPreferences

/**
 * Show counters kept in their own preferences file; an app upgrade resets them.
 */
object ShowCounters {

    private const val PREFS_NAME = "show_counters"
    private const val KEY_COUNT = "count"

    @JvmStatic
    fun from(context: Context): ShowCounter = PrefsShowCounter(prefs(context))

    /**
     * Null without a context (a fragment not attached).
     */
    @JvmStatic
    fun create(context: Context?): ShowCounter? = context?.let { from(it) }

    @JvmStatic
    fun reset(context: Context) {
        prefs(context).edit().clear().apply()
    }

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    private class PrefsShowCounter(private val prefs: SharedPreferences) : ShowCounter {

        override fun getCount(): Int = prefs.getInt(KEY_COUNT, 0)

        override fun increment() {
            prefs.edit().putInt(KEY_COUNT, getCount() + 1).apply()
        }
    }
}
