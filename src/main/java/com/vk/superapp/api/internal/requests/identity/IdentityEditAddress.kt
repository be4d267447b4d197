/*
 * Builds an identity.editAddress call that resends every address field plus the id of the entry to
 * change, and rebuilds a WebIdentityAddress from the reply. Only full_address is read from the
 * response; the id and other parts come from the constructor.
 */
package com.vk.superapp.api.internal.requests.identity

import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class IdentityEditAddress(
    private val id: Int,
    label: WebIdentityLabel,
    private val specifiedAddress: String,
    private val countryId: Int,
    private val cityId: Int,
    private val postalCode: String,
) : WebApiRequest<WebIdentityAddress>("identity.editAddress") {
    private val label: WebIdentityLabel = label

    init {
        param("id", id)
        param("specified_address", specifiedAddress)
        param("country_id", countryId)
        param("city_id", cityId)
        param("postal_code", postalCode)
        // Label is sent by name when custom, otherwise by id.
        if (label.isCustom) {
            param("label_name", label.name)
        } else {
            param("label_id", label.id)
        }
    }

    override fun parse(responseJson: JSONObject): WebIdentityAddress {
        // getJSONObject and getString throw JSONException if either key is missing.
        val fullAddress = responseJson.getJSONObject("response").getString("full_address")
        return WebIdentityAddress(
            label, fullAddress, postalCode, specifiedAddress, id, cityId, countryId
        )
    }
}
