/*
 * Turns the JSON of a profile answer into a ProfileShortInfo, mapping each absent or empty string
 * field to null.
 */
package com.vk.superapp.api.dto.account

import org.json.JSONObject

/**
 * The signed-in user's short profile.
 */
data class ProfileShortInfo(
    val firstName: String?,
    val lastName: String?,
    val phone: String?,
    val photo200: String?,
    val email: String?,
    val userHash: String?,
    val hasPassword: Boolean?,
) {
    companion object {
        /**
         * optString gives an empty string for a missing key, and ifEmpty turns that into null.
         * has_password stays null unless the key is present, so a missing key is not read as
         * false.
         */
        fun parse(json: JSONObject): ProfileShortInfo = ProfileShortInfo(
            json.optString("first_name").ifEmpty { null },
            json.optString("last_name").ifEmpty { null },
            json.optString("phone").ifEmpty { null },
            json.optString("photo_200").ifEmpty { null },
            json.optString("email").ifEmpty { null },
            json.optString("user_hash").ifEmpty { null },
            if (json.has("has_password")) json.optBoolean("has_password") else null,
        )
    }
}
