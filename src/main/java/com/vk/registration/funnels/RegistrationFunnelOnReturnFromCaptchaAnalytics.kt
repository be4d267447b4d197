/*
 * Wraps a Boolean so its analytics form is produced only when the function is invoked.
 */
package com.vk.registration.funnels

internal class RegistrationFunnelOnReturnFromCaptchaAnalytics(private val value: Boolean) : () -> Any {
    override fun invoke(): Any {
        return value.toAnalyticsBoolean()
    }
}
