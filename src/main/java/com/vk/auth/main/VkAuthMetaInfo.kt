package com.vk.auth.main

import com.vk.auth.oauth.VkOAuthService
import com.vk.silentauth.SilentAuthInfo

/**
 * What is known about a sign-in besides the credentials: the user as the fast-login modifier
 * changed it, the external service it came through, and how it started.
 */
data class VkAuthMetaInfo(
    val modifiedUser: SilentAuthInfo? = null,
    val externalOauthService: VkOAuthService? = null,
    val source: SilentAuthSource? = null
) {
    val authSource: SilentAuthSource? get() = source

    companion object {
        @JvmField
        val EMPTY = VkAuthMetaInfo()
    }
}
