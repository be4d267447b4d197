package com.vk.auth.main

/** Why the user contacts support; auth reasons come before the user is signed in. */
enum class SupportReason(val isAuth: Boolean, val uri: String) {
    AUTH(true, URI_FOR_NOT_AUTHORIZED_VALUE),
    ACCOUNT(false, "https://vk.com/support");

    companion object {
        /** The support page for a user who is not signed in. */
        val URI_FOR_NOT_AUTHORIZED: android.net.Uri get() = android.net.Uri.parse(URI_FOR_NOT_AUTHORIZED_VALUE)
    }
}

private const val URI_FOR_NOT_AUTHORIZED_VALUE = "https://vk.com/support?act=home_unauth"
