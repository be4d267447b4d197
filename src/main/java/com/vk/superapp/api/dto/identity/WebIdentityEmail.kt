/*
 * Reads an identity card email from JSON. A missing "label" throws, and a missing email becomes
 * empty.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

/** An email of the identity card. */
data class WebIdentityEmail(val label: WebIdentityLabel, val email: String, val id: Int) {
    constructor(json: JSONObject) :
        this(WebIdentityLabel(json.getJSONObject("label")), json.optString("email"), json.optInt("id"))
}
