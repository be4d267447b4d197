/*
 * Stateless singleton that reports a return from PARTIAL_SILENT_EXPAND_PASSWORD to the funnels
 * tracker, naming no screen as shown next.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private object RegistrationFunnelOnReturnFromPartialSilentExpandPassword : () -> Unit {
    override fun invoke() {
        RegistrationFunnelsTracker.onScreenReturn(
            fromScreen = SchemeStatSak.EventScreen.PARTIAL_SILENT_EXPAND_PASSWORD,
            uiShownAtNext = null
        )
    }
}
