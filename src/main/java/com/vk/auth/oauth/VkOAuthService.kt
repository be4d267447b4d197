package com.vk.auth.oauth

/** External services a user can sign in through. */
enum class VkOAuthService {
    OK,
    MAILRU,
    GOOGLE,
    ESIA,
    FB
}
