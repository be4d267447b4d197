/*
 * Builds an identity card address from its JSON object.
 */
package com.vk.superapp.api.dto.identity

import org.json.JSONObject

/** An address of the identity card. */
data class WebIdentityAddress(
    val label: WebIdentityLabel,
    val fullAddress: String,
    val postalCode: String,
    val specifiedAddress: String,
    val id: Int,
    val cityId: Int,
    val countryId: Int,
) {
    /**
     * The label is required: getJSONObject throws JSONException when "label" is absent. The other
     * fields fall back to empty strings and 0.
     */
    constructor(json: JSONObject) : this(
        WebIdentityLabel(json.getJSONObject("label")),
        json.optString("full_address"),
        json.optString("postal_code"),
        json.optString("specified_address"),
        json.optInt("id"),
        json.optInt("city_id"),
        json.optInt("country_id"),
    )
}
