package ru.pelraro.ui

import android.app.Activity
import android.content.SharedPreferences
import ru.pelraro.config.Configuration
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.util.concurrent.TimeUnit

/**
 * Asks for an app store review when the config enables it: after the configured number of app
 * starts, and not again before the configured days have passed since the last request. No app
 * store review service is on the class path, so every request counts as failed.
 */
@LogConfig(logLevel = Level.D, logTag = "InAppReviewUtil")
object InAppReviewUtil {

    private val log = Log.getLog(InAppReviewUtil::class.java)

    private const val PREF_APP_STARTS = "in_app_review_app_starts"
    private const val PREF_LAST_REQUEST = "in_app_review_last_request_failed"

    @JvmStatic
    fun tryShowReview(activity: Activity, prefs: SharedPreferences, config: Configuration.InAppReviewConfig) {
        if (!config.isEnabled) {
            return
        }
        val starts = prefs.getInt(PREF_APP_STARTS, 0) + 1
        prefs.edit().putInt(PREF_APP_STARTS, starts).apply()
        if (starts < config.appStartsBeforeShowRate) {
            return
        }
        val lastRequest = prefs.getLong(PREF_LAST_REQUEST, 0L)
        val now = System.currentTimeMillis()
        if (lastRequest != 0L && now - lastRequest < TimeUnit.DAYS.toMillis(config.daysRequestFailed)) {
            return
        }
        log.d("Review request from $activity failed: no review service")
        prefs.edit().putLong(PREF_LAST_REQUEST, now).apply()
    }
}
