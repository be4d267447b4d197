package com.vk.superapp.browser.internal.bridges

import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.js.bridge.events.EventNames
import org.json.JSONObject

/**
 * Builds the error data of VK Bridge answers.
 */
object EventFactory {
    /** The "user denied" error data of [event]. */
    fun createUserDeniedError(event: EventNames, browser: VkBrowser): JSONObject =
        VkAppsErrors.Client.USER_DENIED.toJson().getJSONObject("error_data")
}
