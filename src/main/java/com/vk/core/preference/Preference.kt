package com.vk.core.preference

import android.content.Context
import android.content.SharedPreferences

/**
 * Named SharedPreferences files of the SDK. [initIfNeeded] must run before any read or write.
 */
object Preference {

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var appVersion: Int = 0

    fun initIfNeeded(context: Context) {
        if (appContext == null) appContext = context.applicationContext
    }

    /** The version of the app that writes the values from now on. */
    fun setAppVersion(version: Int) {
        appVersion = version
    }

    private fun prefs(name: String): SharedPreferences =
        checkNotNull(appContext) { "Preference.initIfNeeded was not called" }.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(name: String, key: String, default: Boolean): Boolean = prefs(name).getBoolean(key, default)

    fun set(name: String, key: String, value: Boolean) {
        prefs(name).edit().putBoolean(key, value).apply()
    }
}
