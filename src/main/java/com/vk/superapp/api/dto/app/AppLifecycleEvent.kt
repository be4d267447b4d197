package com.vk.superapp.api.dto.app

/**
 * Moments of a mini app's life at which an action may be offered.
 */
enum class AppLifecycleEvent(val value: String) {
    ON_START("on_start"),
    ON_CLOSE("on_close"),
}
