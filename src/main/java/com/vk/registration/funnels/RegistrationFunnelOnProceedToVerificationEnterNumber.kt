/*
 * Stateless singleton that reports a proceed from the VERIFICATION_ENTER_NUMBER screen to
 * RegistrationFunnel.proceed, passing null for the field list.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private object RegistrationFunnelOnProceedToVerificationEnterNumber : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceed(
            fromScreen = SchemeStatSak.EventScreen.VERIFICATION_ENTER_NUMBER,
            fields = null
        )
    }
}
