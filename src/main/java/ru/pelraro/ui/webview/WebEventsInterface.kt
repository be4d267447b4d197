package ru.pelraro.ui.webview

import android.content.Context
import android.webkit.JavascriptInterface
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The page side of a letter reports its events here ("MailRuWebviewInterface"). Only the events
 * the configuration allows are taken; an AMP failure tells the listener, which shows the letter
 * without AMP.
 */
@LogConfig(logTag = "WebEventsInterface")
class WebEventsInterface(
    private val context: Context,
    private val allowedEvents: Collection<String>,
    private val ampListener: AmpListener
) {

    @JavascriptInterface
    fun postEvent(event: String) {
        if (event !in allowedEvents) {
            LOG.d("Event $event is not allowed")
            return
        }
        LOG.i("Web event $event")
        if (event == EVENT_AMP_FAILED) {
            ampListener.onAmpFailed()
        }
    }

    interface AmpListener {
        fun onAmpFailed()
    }

    companion object {
        private val LOG = Log.getLog(WebEventsInterface::class.java)

        const val EVENT_AMP_FAILED = "amp_failed"
    }
}
