/*
 * Implements the refresh controller callback with methods that only log a warning that the call
 * came after the controller was destroyed, and otherwise do nothing, so any call on it changes no
 * state.
 */
package ru.pelraro.logic.folders

import ru.pelraro.logic.content.MailListItem
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "PostMortemCallbackStub")
class PostMortemCallbackStub : BaseMessagesController.OnRefreshControllerCallback {
    companion object {
        private val log = Log.getLog(PostMortemCallbackStub::class.java)
    }

    override fun onRefreshFinished() {
        log.w("onRefreshFinished called after controller destroy")
    }

    override fun onCounterUpdated(counter: Long) {
        log.w("onUpdateCounter called after controller destroy")
    }

    override fun onHeadersUpdated(headers: List<MailListItem<*>>) {
        log.w("onUpdateHeadersComplete called after controller destroy")
    }
}
