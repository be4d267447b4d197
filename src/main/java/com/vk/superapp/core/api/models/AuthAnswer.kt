package com.vk.superapp.core.api.models

import com.vk.dto.common.id.UserId
import org.json.JSONObject

/**
 * The answer of a sign-in request: the token on success (with the exchange token that signs the
 * user in again later), or the silent token to check when the server asks for that step.
 */
data class AuthAnswer(
    val accessToken: String,
    val secret: String?,
    val userId: UserId,
    val silentToken: String,
    val silentTokenUuid: String,
    val sid: String?,
    val exchangeToken: String? = null,
) {
    companion object {
        fun parse(json: JSONObject): AuthAnswer = AuthAnswer(
            json.optString("access_token"),
            json.optString("secret").ifEmpty { null },
            UserId(json.optLong("user_id")),
            json.optString("silent_token"),
            json.optString("silent_token_uuid"),
            json.optString("sid").ifEmpty { null },
            json.optString("exchange_token").ifEmpty { null },
        )
    }
}
