/*
 * Stateless singleton that reports a return from PARTIAL_EXPAND_ENTER_PASSWORD to the funnels
 * tracker, naming no screen as shown next.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private object RegistrationFunnelOnReturnFromPartialExpandEnterPassword : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onScreenReturn(
            fromScreen = SchemeStatSak.EventScreen.PARTIAL_EXPAND_ENTER_PASSWORD,
            uiShownAtNext = null
        )
    }
}
