package com.vk.superapp.api.dto.auth

import org.json.JSONObject

/**
 * What an exchange token says of its account: profile and unread notifications.
 */
data class VkAuthExchangeTokenInfo(val vkAuthProfileInfo: VkAuthProfileInfo, val notificationsCount: Int) {
    companion object {
        fun parse(json: JSONObject): VkAuthExchangeTokenInfo = VkAuthExchangeTokenInfo(
            VkAuthProfileInfo.parse(json.optJSONObject("profile") ?: JSONObject()),
            json.optInt("notifications_count"),
        )
    }
}
