package com.vk.auth.main

/** How a sign-in started; statistics tell the flows apart by it. */
enum class SilentAuthSource {
    FAST_LOGIN,
    REGISTRATION,
    SILENT_LOGIN,
    BY_LOGIN,
    BY_PHONE,
    BY_OAUTH,
    BUTTON,
    INTERNAL
}
