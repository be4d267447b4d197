/*
 * Stateless singleton that reports a return from the LK_PASSWORD screen to the funnels tracker,
 * naming no screen as shown next.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private object RegistrationFunnelOnReturnFromRegistrationSatPassword : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onScreenReturn(
            fromScreen = SchemeStatSak.EventScreen.LK_PASSWORD,
            uiShownAtNext = null
        )
    }
}
