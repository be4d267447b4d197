/*
 * Reports a funnel proceed from the REGISTRATION_PHONE_VERIFY screen, handing the field list
 * stored at construction to RegistrationFunnel.proceed each time it is invoked.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private class RegistrationFunnelOnProceedToRegistrationPhoneVerify(
    private val fields: ArrayList<SchemeStatSak.RegistrationFieldItem>
) : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceed(
            fromScreen = SchemeStatSak.EventScreen.REGISTRATION_PHONE_VERIFY,
            fields = fields
        )
    }
}
