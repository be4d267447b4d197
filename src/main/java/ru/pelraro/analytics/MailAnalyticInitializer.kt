package ru.pelraro.analytics

/**
 * Holds the module analytics of the application; registered in the Locator at setup.
 */
class MailAnalyticInitializer(eventLogger: EventLogger) {

    val mailAnalytic: MailAnalytics = MailAnalyticsImpl(eventLogger)
}
