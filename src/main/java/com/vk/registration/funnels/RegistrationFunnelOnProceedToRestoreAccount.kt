/*
 * Reports a funnel proceed from the RESTORE_ACCOUNT screen, handing the field list stored at
 * construction to RegistrationFunnel.proceed each time it is invoked.
 */
package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

private class RegistrationFunnelOnProceedToRestoreAccount(
    private val fields: ArrayList<SchemeStatSak.RegistrationFieldItem>
) : () -> Unit {
    override fun invoke() {
        RegistrationFunnel.proceed(
            fromScreen = SchemeStatSak.EventScreen.RESTORE_ACCOUNT,
            fields = fields
        )
    }
}
