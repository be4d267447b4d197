/*
 * Defines the shapes Gson serializes for SAK events. Every enum constant carries a
 * @SerializedName, so the JSON holds that snake_case string, not the constant's name. Renaming a
 * constant leaves the JSON unchanged, while editing a SerializedName changes what the server
 * receives. RegistrationFieldItem lists are built from screen fields by collectInfo, which fills
 * only name and newValue.
 */
package com.vk.stat.sak.scheme

import com.google.gson.annotations.SerializedName

/**
 * Event scheme of the SAK statistics stream: sign-up screens, registration and session events.
 */
interface SchemeStatSak {
    /** The screens of the sign-in and sign-up flow. */
    enum class EventScreen {
        /**
         * Written as "nowhere_dialog"; every screen below follows the same pattern of constant and
         * wire string.
         */
        @SerializedName("nowhere_dialog") NOWHERE_DIALOG,
        @SerializedName("captcha") CAPTCHA,
        @SerializedName("consent_screen") CONSENT_SCREEN,
        @SerializedName("have_account_support") HAVE_ACCOUNT_SUPPORT,
        @SerializedName("lk_password") LK_PASSWORD,
        @SerializedName("partial_expand_enter_password") PARTIAL_EXPAND_ENTER_PASSWORD,
        @SerializedName("partial_silent_expand_password") PARTIAL_SILENT_EXPAND_PASSWORD,
        /**
         * The plain and _lib variants are distinct wire values, so the two kinds of verification
         * screen stay apart in statistics.
         */
        @SerializedName("phone_2fa_verify") PHONE_2FA_VERIFY,
        @SerializedName("phone_2fa_verify_lib") PHONE_2FA_VERIFY_LIB,
        /**
         * The registration screens come in plain and _add forms, each with its own wire value.
         */
        @SerializedName("registration_email_password") REGISTRATION_EMAIL_PASSWORD,
        @SerializedName("registration_email_verify") REGISTRATION_EMAIL_VERIFY,
        @SerializedName("registration_name") REGISTRATION_NAME,
        @SerializedName("registration_name_add") REGISTRATION_NAME_ADD,
        @SerializedName("registration_password") REGISTRATION_PASSWORD,
        @SerializedName("registration_password_add") REGISTRATION_PASSWORD_ADD,
        @SerializedName("registration_phone_verify") REGISTRATION_PHONE_VERIFY,
        @SerializedName("registration_phone_verify_lib") REGISTRATION_PHONE_VERIFY_LIB,
        @SerializedName("restore_account") RESTORE_ACCOUNT,
        @SerializedName("start_proceed_as") START_PROCEED_AS,
        @SerializedName("verification_busy_number") VERIFICATION_BUSY_NUMBER,
        @SerializedName("verification_enter_number") VERIFICATION_ENTER_NUMBER,
    }

    /** A field of a sign-up screen whose value changed. */
    data class RegistrationFieldItem(
        @SerializedName("name") val name: String,
        @SerializedName("old_value") val oldValue: String = "",
        @SerializedName("new_value") val newValue: String = "",
    )

    /** A step of registration or sign-in. */
    data class TypeRegistrationItem(
        @SerializedName("event_type") val eventType: EventType,
        @SerializedName("fields") val fields: List<RegistrationFieldItem>? = null,
    ) {
        /**
         * The value goes out as the event_type field of TypeRegistrationItem.
         */
        enum class EventType {
            @SerializedName("auth_by_login") AUTH_BY_LOGIN,
            @SerializedName("auth_by_oauth") AUTH_BY_OAUTH,
            @SerializedName("auth_by_phone") AUTH_BY_PHONE,
            @SerializedName("auth_by_unknown") AUTH_BY_UNKNOWN,
            /**
             * AUTH_FAST_SILENT and AUTH_SILENT are separate values, as are the fast and plain
             * token-provided authorizations below.
             */
            @SerializedName("auth_fast_silent") AUTH_FAST_SILENT,
            @SerializedName("auth_silent") AUTH_SILENT,
            @SerializedName("fast_silent_token_provided_authorization") FAST_SILENT_TOKEN_PROVIDED_AUTHORIZATION,
            @SerializedName("registration") REGISTRATION,
            @SerializedName("silent_token_provided_authorization") SILENT_TOKEN_PROVIDED_AUTHORIZATION,
            @SerializedName("silent_token_provided_registration") SILENT_TOKEN_PROVIDED_REGISTRATION,
        }
    }

    /** A step of a SAK session: kit start, session start and end. */
    data class TypeSakSessionsEventItem(
        @SerializedName("step") val step: Step,
    ) {
        /**
         * SakStepEventBuilder sends one of these steps with each session event, under the step
         * field.
         */
        enum class Step {
            @SerializedName("init_sak") INIT_SAK,
            @SerializedName("start_session") START_SESSION,
            @SerializedName("complete_session") COMPLETE_SESSION,
        }
    }
}
