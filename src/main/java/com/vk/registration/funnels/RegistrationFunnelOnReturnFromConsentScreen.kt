/*
 * Stateless singleton that reports a return from CONSENT_SCREEN to the funnels tracker, naming no
 * screen as shown next.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private object RegistrationFunnelOnReturnFromConsentScreen : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onScreenReturn(
            fromScreen = SchemeStatSak.EventScreen.CONSENT_SCREEN,
            uiShownAtNext = null
        )
    }
}
