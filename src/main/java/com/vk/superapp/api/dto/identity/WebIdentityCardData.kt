package com.vk.superapp.api.dto.identity

import org.json.JSONArray
import org.json.JSONObject

/**
 * The user's identity card: phones, emails and addresses, from the "response" of
 * identity.getCard.
 */
class WebIdentityCardData(json: JSONObject) {
    val phones: List<WebIdentityPhone> = json.optJSONArray("phones").map(::WebIdentityPhone)
    val emails: List<WebIdentityEmail> = json.optJSONArray("emails").map(::WebIdentityEmail)
    val addresses: List<WebIdentityAddress> = json.optJSONArray("addresses").map(::WebIdentityAddress)

    private fun <T> JSONArray?.map(read: (JSONObject) -> T): List<T> =
        if (this == null) emptyList() else (0 until length()).map { read(getJSONObject(it)) }
}
