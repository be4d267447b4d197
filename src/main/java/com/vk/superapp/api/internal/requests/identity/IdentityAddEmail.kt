/*
 * Builds an identity.addEmail call and, from the reply, a WebIdentityEmail that pairs the
 * server-assigned id with the label and email given to the constructor.
 */
package com.vk.superapp.api.internal.requests.identity

import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class IdentityAddEmail(
    label: WebIdentityLabel,
    private val email: String,
) : WebApiRequest<WebIdentityEmail>("identity.addEmail") {

    private val label: WebIdentityLabel = label

    init {
        param("email", email)
        // Exactly one of label_name or label_id is sent, chosen by whether the label is custom.
        if (label.isCustom) {
            param("label_name", label.name)
        } else {
            param("label_id", label.id)
        }
    }

    override fun parse(responseJson: JSONObject): WebIdentityEmail {
        val jsonObject = responseJson.getJSONObject("response")
        val id = jsonObject.getInt("id")
        return WebIdentityEmail(label, email, id)
    }
}
