/*
 * Keeps the push token in private preferences and hands it to the token-refreshed notifier.
 * updateToken stores a token and then announces it, launchPushUpdater announces the stored one
 * again, and unregister removes it without telling anyone.
 */
package ru.pelraro.util.push

import android.content.Context
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.notifier.PushTokenRefreshedNotifier

/**
 * The device's registration for push messages. The push token is kept in the preferences;
 * launchPushUpdater tells the token listeners the current token, unregister forgets it.
 */
@LogConfig(logLevel = Level.D, logTag = "PushMessagesTransport")
open class PushMessagesTransport(
    context: Context,
    private val tokenRefreshedNotifier: PushTokenRefreshedNotifier
) {

    /**
     * Taken from the application context, so the transport keeps no reference to the shorter-lived
     * context it was given.
     */
    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Read on each access, so it shows the latest updateToken or unregister; null before any token
     * or after unregister.
     */
    val token: String?
        get() = preferences.getString(KEY_TOKEN, null)

    fun updateToken(token: String) {
        // Stored before the listeners run, so a listener that reads token sees the new value.
        preferences.edit().putString(KEY_TOKEN, token).apply()
        tokenRefreshedNotifier.notifyTokenRefreshed(token)
    }

    fun launchPushUpdater() {
        val current = token
        log.d("Push updater launched, token present = ${current != null}")
        // With no stored token the listeners are not called at all.
        if (current != null) {
            tokenRefreshedNotifier.notifyTokenRefreshed(current)
        }
    }

    fun unregister() {
        log.d("Unregister from pushes")
        preferences.edit().remove(KEY_TOKEN).apply()
    }

    private companion object {
        private const val PREFERENCES = "push_transport"
        private const val KEY_TOKEN = "push_token"
        private val log = Log.getLog(PushMessagesTransport::class.java)
    }
}
