/*
 * Pairs each VkOAuthService with a short alias string.
 */
package com.vk.auth.ui

import com.vk.auth.oauth.VkOAuthService

/** How a sign-in service is named in statistics and links. */
enum class VkOAuthServiceInfo(val oAuthService: VkOAuthService, val alias: String) {
    OK(VkOAuthService.OK, "ok_ru"),
    MAILRU(VkOAuthService.MAILRU, "mailru"),
    GOOGLE(VkOAuthService.GOOGLE, "google"),
    ESIA(VkOAuthService.ESIA, "esia"),
    FB(VkOAuthService.FB, "fb");

    companion object {
        /**
         * Searches the five entries in order. Each service has an entry now, so null comes back
         * only if a service is added without one.
         */
        fun fromOAuthService(service: VkOAuthService): VkOAuthServiceInfo? = values().firstOrNull { it.oAuthService == service }
    }
}
