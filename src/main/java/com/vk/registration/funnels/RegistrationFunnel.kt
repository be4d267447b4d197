package com.vk.registration.funnels

import com.vk.stat.sak.scheme.SchemeStatSak

/**
 * The named steps of sign-in and sign-up. Each step goes to [RegistrationFunnelsTracker] with the
 * fields of the screen being left.
 */
object RegistrationFunnel {

    fun proceed(
        fromScreen: SchemeStatSak.EventScreen,
        toScreen: SchemeStatSak.EventScreen? = null,
        fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?,
        isSilent: Boolean = false
    ) = RegistrationFunnelsTracker.onScreenProceed(fromScreen, toScreen, fields, isSilent)

    fun onRegistrationStart() {
        RegistrationElementsTracker.reset()
        RegistrationFunnelsTracker.onProceedTo("registration_start", null)
    }

    fun onProceedToPhoneNumber() = RegistrationFunnelsTracker.onProceedTo("registration_phone", null)

    fun onProceedToOAuthPhoneNumber() = RegistrationFunnelsTracker.onProceedTo("oauth_registration_phone", null)

    fun onProceedToName(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("registration_name", fields)

    fun onProceedToNameAdditional(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("registration_name_add", fields)

    fun onProceedToBirthday(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("registration_birthday", fields)

    fun onProceedToBirthdayAdditional(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("registration_birthday_add", fields)

    fun onProceedToPassword(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("registration_password", fields)

    fun onProceedToPasswordAdditional(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("registration_password_add", fields)

    fun onProceedToRegistrationPhoneVerify(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("registration_phone_verify", fields)

    fun onProceedToRegistrationPhoneVerifyLib(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("registration_phone_verify_lib", fields)

    fun onProceedToRegistrationEmailVerify(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("registration_email_verify", fields)

    fun onProceedToExistingAccount(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("existing_account", fields)

    fun onProceedToExistingAccountNoPassword(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("existing_account_no_password", fields)

    fun onProceedToBannedAccount(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("banned_account", fields)

    fun onProceedToPassport(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("passport", fields)

    fun onProceedToRestoreAccount(fields: ArrayList<SchemeStatSak.RegistrationFieldItem>?) = RegistrationFunnelsTracker.onProceedTo("restore_account", fields)

    fun onProceedToContactingSupport() = RegistrationFunnelsTracker.onProceedTo("contacting_support", null)

    /** The token is in hand; the after-auth routine has not run yet. */
    fun onAccessTokenProvided() = RegistrationFunnelsTracker.onProceedTo("access_token_provided", null)

    fun onAuthFullyCompleted(eventType: SchemeStatSak.TypeRegistrationItem.EventType) =
        RegistrationFunnelsTracker.trackEvent(eventType)

    /** The SDK had no token of its own and took the one of the system account. */
    fun onUseAuthDataFromAccountManager() = RegistrationFunnelsTracker.onProceedTo("account_manager_auth_data", null)
}
