package com.vk.superapp.browser.internal.commands

import android.content.Intent
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics

/**
 * A VK Bridge call served by the kit. It gets its bridge and the app's permissions on
 * [initialize], and the activity results and permission answers of its screen.
 */
abstract class VkUiBaseCommand {
    protected var bridge: JsVkBrowserCoreBridge? = null
        private set

    protected var permissionsHandler: VkUiPermissionsHandler? = null
        private set

    protected var analytics: VkAppsAnalytics? = null
        private set

    fun initialize(bridge: JsVkBrowserCoreBridge, permissionsHandler: VkUiPermissionsHandler) {
        this.bridge = bridge
        this.permissionsHandler = permissionsHandler
    }

    fun setAnalytics(analytics: VkAppsAnalytics) {
        this.analytics = analytics
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = Unit

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) = Unit
}
