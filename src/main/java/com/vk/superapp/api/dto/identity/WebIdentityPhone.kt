/*
 * Reads an identity card phone, whose number comes from the "phone" key. A missing "label" throws
 * JSONException.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

/** A phone of the identity card. */
data class WebIdentityPhone(val label: WebIdentityLabel, val number: String, val id: Int) {
    constructor(json: JSONObject) :
        this(WebIdentityLabel(json.getJSONObject("label")), json.optString("phone"), json.optInt("id"))
}
