/*
 * Forwards pin-entry analytics callbacks to MailAnalytics. Both failure callbacks report the same
 * result-failed event, and success reports result-success.
 */
package ru.pelraro.analytics

import ru.pelraro.pin.PinAnalytics

class PinAnalyticsImpl(private val analytics: MailAnalytics) : PinAnalytics {
    override fun pinEnterActionFailed() {
        analytics.pinEnterResultFailed()
    }

    override fun pinEnterResultFailed() {
        analytics.pinEnterResultFailed()
    }

    override fun pinEnterResultSuccess() {
        analytics.pinEnterResultSuccess()
    }
}
