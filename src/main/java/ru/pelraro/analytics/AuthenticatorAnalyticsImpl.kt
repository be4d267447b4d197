package ru.pelraro.analytics

import ru.pelraro.auth.Analytics

/**
 * The sign-in screens' analytics, sent through MailAnalytics.
 */
class AuthenticatorAnalyticsImpl(private val analytics: MailAnalytics) : Analytics
