package ru.pelraro.analytics

/**
 * The Google Pay events of the payment plates, sent through MailAnalytics.
 */
class GooglePayAnalyticsImpl(private val analytics: MailAnalytics)
