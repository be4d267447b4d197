package com.vk.superapp.api.dto.auth

import org.json.JSONObject

/**
 * Name and avatar of the account a sign-in is about.
 */
data class VkAuthProfileInfo(val firstName: String, val lastName: String, val avatar: String?) {
    companion object {
        fun parse(json: JSONObject): VkAuthProfileInfo = VkAuthProfileInfo(
            json.optString("first_name"), json.optString("last_name"), json.optString("photo_200").ifEmpty { null }
        )
    }
}
