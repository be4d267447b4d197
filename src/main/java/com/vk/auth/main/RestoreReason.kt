package com.vk.auth.main

/** Why the user is sent to restore the account; [uri] is the page that does it. */
enum class RestoreReason(val uri: String) {
    FORGOT_PASSWORD("https://vk.com/restore"),
    BANNED("https://vk.com/restore?banned=1")
}
