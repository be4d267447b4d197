/*
 * Keeps a per-login throttle in private shared preferences, where each login's last run time is
 * stored. A login is logged and stamped again only once a full day has passed since its stamp, and
 * reset forgets every stamp.
 */
package ru.pelraro.logic.sync

import android.content.Context
import java.util.concurrent.TimeUnit
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Syncs the app settings of the accounts at most once a day each; reset makes the next sync run
 * at once.
 */
@LogConfig(logTag = "AppSettingsSync")
class AppSettingsSync private constructor(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun sync(profiles: List<MailboxProfile>) {
        profiles.forEach { syncSettings(it) }
    }

    fun syncSettings(profile: MailboxProfile?) {
        val login = profile?.login ?: return
        val now = System.currentTimeMillis()
        // A login never stamped reads 0, so it always passes. One stamped 5 hours ago gives
        // 18,000,000 ms, which is under the 86,400,000 ms period, so it is skipped.
        if (now - preferences.getLong(login, 0L) < PERIOD) {
            return
        }
        log.i("Sync settings of $login")
        preferences.edit().putLong(login, now).apply()
    }

    fun reset() {
        preferences.edit().clear().apply()
    }

    companion object {
        private const val PREFERENCES = "app_settings_sync"
        private val PERIOD = TimeUnit.DAYS.toMillis(1)
        private val log = Log.getLog(AppSettingsSync::class.java)

        @JvmStatic
        fun getInstance(context: Context) = AppSettingsSync(context.applicationContext)
    }
}
