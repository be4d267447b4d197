package ru.pelraro.utils

import android.content.Context

/**
 * What the dynamic hosts lookup of an on-premise installation stored: the build number of the
 * newest app and the URL to download it from.
 */
class DynamicHostProviderSharedPreferences(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun readBuildNumber(): String? = preferences.getString(KEY_BUILD_NUMBER, null)

    fun getAppDownloadUrl(): String? = preferences.getString(KEY_APP_DOWNLOAD_URL, null)

    fun save(buildNumber: String?, appDownloadUrl: String?) {
        preferences.edit().putString(KEY_BUILD_NUMBER, buildNumber).putString(KEY_APP_DOWNLOAD_URL, appDownloadUrl).apply()
    }

    companion object {
        const val PREFERENCES = "dynamic_host_provider"
        const val KEY_BUILD_NUMBER = "build_number"
        const val KEY_APP_DOWNLOAD_URL = "app_download_url"
    }
}
