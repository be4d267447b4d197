package com.vk.superapp.bridges

/**
 * Why the user is signed out.
 */
enum class LogoutReason {
    USER,
    AT_EXPIRED,
    USER_DEACTIVATED,
    USER_BANNED,
}
