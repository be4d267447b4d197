/*
 * Stateless singleton that reports a proceed from the PHONE_2FA_VERIFY screen to
 * RegistrationFunnel.proceed with no field list.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private object RegistrationFunnelOnProceedToPhone2faVerify : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceed(
            fromScreen = SchemeStatSak.EventScreen.PHONE_2FA_VERIFY,
            fields = null
        )
    }
}
