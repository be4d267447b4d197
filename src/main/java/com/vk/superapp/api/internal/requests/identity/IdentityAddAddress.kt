/*
 * Builds an identity.addAddress call from a label and address parts, then turns the server reply
 * into a WebIdentityAddress. The init block passes every field to param, and parse combines the
 * server's full_address and new id with the values kept from the constructor.
 */
package com.vk.superapp.api.internal.requests.identity

import com.vk.superapp.api.dto.identity.WebIdentityAddress
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class IdentityAddAddress(
    label: WebIdentityLabel,
    private val specifiedAddress: String,
    private val countryId: Int,
    private val cityId: Int,
    private val postalCode: String,
) : WebApiRequest<WebIdentityAddress>("identity.addAddress") {
    private val label: WebIdentityLabel = label

    init {
        param("specified_address", specifiedAddress)
        param("country_id", countryId)
        param("city_id", cityId)
        param("postal_code", postalCode)
        // A custom label goes by its name, any other by its id, so only one of the two keys is
        // sent.
        if (label.isCustom) {
            param("label_name", label.name)
        } else {
            param("label_id", label.id)
        }
    }

    override fun parse(responseJson: JSONObject): WebIdentityAddress {
        val jsonObject = responseJson.getJSONObject("response")
        val fullAddress = jsonObject.getString("full_address")
        val id = jsonObject.getInt("id")
        // Arguments are positional, so their order must match the WebIdentityAddress constructor.
        return WebIdentityAddress(
            label, fullAddress, postalCode, specifiedAddress, id, cityId, countryId
        )
    }
}
