/*
 * Builds an identity.addPhone call and turns the reply into a WebIdentityPhone with the
 * server-assigned id.
 */
package com.vk.superapp.api.internal.requests.identity

import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.dto.identity.WebIdentityPhone
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class IdentityAddPhone(
    label: WebIdentityLabel,
    phoneNumber: String,
) : WebApiRequest<WebIdentityPhone>("identity.addPhone") {
    private val label: WebIdentityLabel = label

    init {
        param("phone_number", phoneNumber)
        // Custom labels are sent as label_name, others as label_id.
        if (label.isCustom) {
            param("label_name", label.name)
        } else {
            param("label_id", label.id)
        }
    }

    override fun parse(responseJson: JSONObject): WebIdentityPhone {
        val jsonObject = responseJson.getJSONObject("response")
        // The returned number is the server's phone field, not the phoneNumber argument, which is
        // only sent and never stored.
        val phone = jsonObject.getString("phone")
        val id = jsonObject.getInt("id")
        return WebIdentityPhone(label, phone, id)
    }
}
