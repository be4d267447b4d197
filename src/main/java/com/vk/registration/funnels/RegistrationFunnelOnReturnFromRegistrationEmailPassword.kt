/*
 * Stateless singleton that reports a return from REGISTRATION_EMAIL_PASSWORD to the funnels
 * tracker, naming no screen as shown next.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private object RegistrationFunnelOnReturnFromRegistrationEmailPassword : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onScreenReturn(
            fromScreen = SchemeStatSak.EventScreen.REGISTRATION_EMAIL_PASSWORD,
            uiShownAtNext = null
        )
    }
}
