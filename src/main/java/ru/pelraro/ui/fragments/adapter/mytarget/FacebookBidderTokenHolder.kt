/*
 * Fetches a bidder token through a data-manager command and keeps it in memory, so later requests
 * on the same instance answer at once.
 */
package ru.pelraro.ui.fragments.adapter.mytarget

import android.content.Context
import ru.pelraro.logic.cmd.GetFacebookBidderTokenCommand
import ru.pelraro.logic.content.impl.CommonDataManager

class FacebookBidderTokenHolder(context: Context, private val dataManager: CommonDataManager) {
    private var cachedToken: String? = null
    private val applicationContext: Context = context.applicationContext

    fun requestToken(listener: GetTokenCompleteListener) {
        // A String result is cached. Any other result leaves the cache null, so the listener gets
        // null and the next request runs the command again.
        if (cachedToken == null) {
            dataManager.executeCommandWithCallback(GetFacebookBidderTokenCommand(applicationContext)) { command ->
                if (command.result is String) {
                    cachedToken = command.result as String?
                    if (cachedToken == null) {
                        cachedToken = ""
                    }
                }
                listener.onTokenReceived(cachedToken)
            }
        } else {
            listener.onTokenReceived(cachedToken)
        }
    }

    fun interface GetTokenCompleteListener {
        fun onTokenReceived(token: String?)
    }
}
