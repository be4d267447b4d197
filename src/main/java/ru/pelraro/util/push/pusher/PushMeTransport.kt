package ru.pelraro.util.push.pusher

import android.content.Context
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.PushMessagesTransport

/**
 * Portal app pushes through the mail push transport: the token last synced is kept, so a sync runs
 * again only when the token changed.
 */
@LogConfig(logLevel = Level.D, logTag = "PushMeTransport")
class PushMeTransport(
    private val pushMessagesTransport: PushMessagesTransport,
    context: Context
) : PusherTransport {

    private val preferences = context.applicationContext.getSharedPreferences("pushme_transport", Context.MODE_PRIVATE)

    override fun syncPortalAppsIfNeeded() {
        val token = pushMessagesTransport.token ?: return
        if (token == preferences.getString(KEY_SYNCED_TOKEN, null)) return
        log.d("Sync portal apps for a new token")
        preferences.edit().putString(KEY_SYNCED_TOKEN, token).apply()
        pushMessagesTransport.launchPushUpdater()
    }

    private companion object {
        private const val KEY_SYNCED_TOKEN = "synced_token"
        private val log = Log.getLog(PushMeTransport::class.java)
    }
}
