package ru.pelraro.ui.fragments.mailbox.mailview

import ru.pelraro.data.cmd.server.RequestInitiator
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.mailbox.MailPalette
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Reaches the letter's content and the body scripts through the data manager. A letter that
 * cannot be reached is reported as a failed load that can be retried.
 */
@LogConfig(logTag = "MailViewInteractorImpl")
class MailViewInteractorImpl(private val dataManager: DataManager) : MailViewInteractor {

    override fun appendScripts(palette: MailPalette, html: String, onReady: (String) -> Unit) {
        dataManager.appendScriptsToMailBody(palette, html) { call ->
            call.call(DataManager.AppendScriptsToMailBodyListener { body -> onReady(body) })
        }
    }

    override fun loadContent(headerInfo: HeaderInfo, listener: DataManager.OnGetMessageCompleteListener) {
        try {
            dataManager.loadMessageContent(AccessCallBackHolder(null, null), headerInfo, RequestInitiator.MANUAL,
                { call -> call.call(listener) })
        } catch (e: Exception) {
            log.w("Unable to load the letter", e)
            listener.onLoadFailed(false)
        }
    }

    private companion object {
        val log = Log.getLog(MailViewInteractorImpl::class.java)
    }
}
