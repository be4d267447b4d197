/*
 * Captures one screen-proceed event and forwards its four values to
 * RegistrationFunnelsTracker.onScreenProceed on each invocation; toScreen and fields may be null.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private class RegistrationFunnelProceed(
    private val fromScreen: SchemeStatSak.EventScreen,
    private val toScreen: SchemeStatSak.EventScreen?,
    private val fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?,
    private val isSilent: Boolean
) : () -> Unit {
    override fun invoke() {
        // Arguments are positional, so fromScreen and toScreen, which share a type, would swap
        // silently if reordered.
        RegistrationFunnelsTracker.onScreenProceed(
            fromScreen,
            toScreen,
            fields,
            isSilent
        )
    }
}
