package com.vk.superapp.api.analytics

/**
 * Kind of sign-up flow that registration statistics report.
 */
enum class RegistrationStatFlowType(val value: String) {
    AUTH_WITHOUT_PASSWORD("auth_without_password"),
}
