package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The phishing warning over a letter the server marked as possibly phishing.
 */
@LogConfig(logTag = "PhishingViewMutation")
class PhishingViewMutation(priority: Int, host: MailViewMutationHost) : Mutation(priority, host) {

    override fun isApplicable(): Boolean = host.getMessageContent()?.isMaybePhishing() == true

    override fun apply() {
        log.d("Letter may be phishing")
    }

    override fun remove() {}

    private companion object {
        val log = Log.getLog(PhishingViewMutation::class.java)
    }
}
