package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The phishing warning over a letter the server marked as possibly phishing, while the
 * configuration turns the plate on and the user has not marked the letter safe.
 */
@LogConfig(logTag = "PhishingViewMutation")
class PhishingViewMutation(priority: Int, host: MailViewMutationHost) : Mutation(priority, host) {

    override fun isApplicable(): Boolean {
        val context = host.getContext() ?: return false
        return host.getMessageContent()?.isMaybePhishing() == true &&
                ConfigurationRepository.from(context).configuration.phishingConfig.isPlateEnabled &&
                !PhishingProvider.isMarkedSafe(context, host.getMessageId())
    }

    override fun apply() {
        log.d("Letter may be phishing")
        platesContainer()?.let { host.getPhishingDelegate()?.show(it) }
    }

    override fun remove() {
        platesContainer()?.let { host.getPhishingDelegate()?.remove(it) }
    }

    private companion object {
        val log = Log.getLog(PhishingViewMutation::class.java)
    }
}
