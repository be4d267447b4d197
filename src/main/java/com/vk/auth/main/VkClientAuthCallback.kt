package com.vk.auth.main

import com.vk.superapp.bridges.LogoutReason

/** An [AuthCallback] of the client app, which also hears logouts. */
interface VkClientAuthCallback : AuthCallback {
    fun onLogout(logoutReason: LogoutReason) {}
}
