package ru.pelraro.analytics

/**
 * Sends each event to the EventLogger under the method's name, capitalized.
 */
class MailAnalyticsImpl(private val eventLogger: EventLogger) : MailAnalytics {

    override fun pinEnterResultFailed() = eventLogger.logEvent("PinEnterResultFailed")

    override fun pinEnterResultSuccess() = eventLogger.logEvent("PinEnterResultSuccess")

    override fun miniAppsCatalogUserAuthorizeInVkConnect() = eventLogger.logEvent("MiniAppsCatalogUserAuthorizeInVkConnect")

    override fun miniAppsCatalogCancelledAuth() = eventLogger.logEvent("MiniAppsCatalogCancelledAuth")
}
