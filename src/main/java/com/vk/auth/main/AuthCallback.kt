package com.vk.auth.main

import com.vk.auth.api.models.AuthResult
import com.vk.auth.oauth.VkOAuthService
import com.vk.auth.validation.VkPhoneValidationCompleteResult

/** Hears the outcome of the library's sign-in flows. */
interface AuthCallback {
    fun onAuth(authResult: AuthResult) {}

    fun onCancel() {}

    /** The user chose to sign in through [service], which the OAuth manager left to the client. */
    fun onExternalServiceAuth(service: VkOAuthService) {}

    fun onPhoneValidationCompleted(result: VkPhoneValidationCompleteResult) {}
}
