package ru.pelraro.util.push.pusher

import android.content.Context
import ru.pelraro.arbiter.SynchronousExecutorSelector
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand
import ru.pelraro.data.cmd.server.pusher.PushSubscribeCommand
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.pushfilters.PushFilter
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.serverapi.ServerCommandEmailParams
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.push.PushMessagesTransport

/**
 * Portal app pushes through the mail push transport: the token and the push filters last synced are
 * kept for each account, so an account is registered on the server again only when its token or the
 * folders whose pushes are turned off changed. One sync runs at a time (a new token and a changed push
 * filter each start one), so the settings kept are the ones last sent.
 */
@LogConfig(logLevel = Level.D, logTag = "PushMeTransport")
class PushMeTransport(
    private val pushMessagesTransport: PushMessagesTransport,
    private val context: Context
) : PusherTransport {

    private val preferences = context.applicationContext.getSharedPreferences("pushme_transport", Context.MODE_PRIVATE)

    @Synchronized
    override fun syncPortalAppsIfNeeded() {
        val token = pushMessagesTransport.token ?: return
        val dataManager = CommonDataManager.getInstance(context)
        val filters = LoadFiltersDbCommand(context).execute(SynchronousExecutorSelector()).getOrThrow().item?.get(PushFilter.Type.FOLDER).orEmpty()
        dataManager.mailboxProfiles.forEach {
            val muted = filters.filter { filter -> filter.account == it.login && !filter.isEnabled }.map { filter -> filter.itemId }
            val settings = "$token $muted"
            if (settings == preferences.getString(KEY_SYNCED_TOKEN + it.login, null)) return@forEach
            log.d("Sync portal apps for a new token or new push filters")
            val params = ServerCommandEmailParams(MailboxContextUtil.getAccountInfo(BaseMailboxContext(it), dataManager), null)
            val status = PushSubscribeCommand(context, params, token, muted).execute(SynchronousExecutorSelector()).getOrThrow()
            if (status is CommandStatus.OK<*>) {
                preferences.edit().putString(KEY_SYNCED_TOKEN + it.login, settings).apply()
            }
        }
    }

    private companion object {
        private const val KEY_SYNCED_TOKEN = "synced_token_"
        private val log = Log.getLog(PushMeTransport::class.java)
    }
}
