package ru.pelraro.timespent.storage

import android.content.Context

/**
 * The time spent on each page, in milliseconds, kept in the preferences.
 */
class TimeSpentTrackerStorage(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences("time_spent", Context.MODE_PRIVATE)

    fun getTimeSpent(page: String): Long = preferences.getLong(page, 0L)

    fun addTimeSpent(page: String, millis: Long) {
        preferences.edit().putLong(page, getTimeSpent(page) + millis).apply()
    }
}
