/*
 * Reports a return from VERIFICATION_BUSY_NUMBER and, unlike the sibling return reporters that
 * pass null, names NOWHERE_DIALOG as the UI shown next.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private object RegistrationFunnelOnReturnFromVerificationBusyNumber : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onScreenReturn(
            fromScreen = SchemeStatSak.EventScreen.VERIFICATION_BUSY_NUMBER,
            uiShownAtNext = SchemeStatSak.EventScreen.NOWHERE_DIALOG
        )
    }
}
