package com.vk.superapp.browser.internal.utils.analytics

import com.vk.superapp.bridges.superappAnalytics

/**
 * Product analytics of one mini app [appId].
 */
class VkAppsAnalytics(private val appId: Long) {
    /** A home-screen shortcut was added, asked by the app itself ([fromBridge]) or offered. */
    fun trackShortcutAdded(fromBridge: Boolean) {
        superappAnalytics.trackEvent(
            "vk_apps_shortcut_added",
            mapOf("app_id" to appId.toString(), "from_bridge" to fromBridge.toString()),
        )
    }
}
