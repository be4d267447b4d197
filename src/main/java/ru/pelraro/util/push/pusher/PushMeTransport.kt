package ru.pelraro.util.push.pusher

import android.content.Context
import ru.pelraro.arbiter.SynchronousExecutorSelector
import ru.pelraro.data.cmd.server.pusher.PushSubscribeCommand
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.PushMessagesTransport

/**
 * Portal app pushes through the mail push transport: the token last synced is kept for each
 * account, so an account's token is registered on the server again only when the token changed.
 */
@LogConfig(logLevel = Level.D, logTag = "PushMeTransport")
class PushMeTransport(
    private val pushMessagesTransport: PushMessagesTransport,
    private val context: Context
) : PusherTransport {

    private val preferences = context.applicationContext.getSharedPreferences("pushme_transport", Context.MODE_PRIVATE)

    override fun syncPortalAppsIfNeeded() {
        val token = pushMessagesTransport.token ?: return
        val dataManager = CommonDataManager.getInstance(context)
        dataManager.mailboxProfiles.filter { token != preferences.getString(KEY_SYNCED_TOKEN + it.login, null) }.forEach {
            log.d("Sync portal apps for a new token")
            val params = ServerCommandEmailParams(MailboxContextUtil.getAccountInfo(BaseMailboxContext(it), dataManager), null)
            val status = PushSubscribeCommand(context, params, token).execute(SynchronousExecutorSelector()).getOrThrow()
            if (status is CommandStatus.OK<*>) {
                preferences.edit().putString(KEY_SYNCED_TOKEN + it.login, token).apply()
            }
        }
    }

    private companion object {
        private const val KEY_SYNCED_TOKEN = "synced_token_"
        private val log = Log.getLog(PushMeTransport::class.java)
    }
}
