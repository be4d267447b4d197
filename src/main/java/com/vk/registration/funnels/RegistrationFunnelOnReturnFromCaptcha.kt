/*
 * Reports a return from the CAPTCHA dialog with an action, attaching info built by collectInfo
 * from one pair: the CAPTCHA tracking element and a function that yields the stored Boolean in
 * analytics form.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private class RegistrationFunnelOnReturnFromCaptcha(
    private val value: Boolean
) : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onReturnFromDialogWithAction(
            SchemeStatSak.EventScreen.CAPTCHA,
            null,
            collectInfo(
                listOf(
                    TrackingElement.Registration.CAPTCHA to RegistrationFunnelOnReturnFromCaptchaAnalytics(value)
                )
            )
        )
    }
}
