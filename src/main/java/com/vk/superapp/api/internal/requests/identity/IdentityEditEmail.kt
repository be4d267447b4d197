/*
 * Builds an identity.editEmail call for an existing id and returns a WebIdentityEmail.
 */
package com.vk.superapp.api.internal.requests.identity

import com.vk.superapp.api.dto.identity.WebIdentityEmail
import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class IdentityEditEmail(
    private val id: Int,
    label: WebIdentityLabel,
    private val email: String,
) : WebApiRequest<WebIdentityEmail>("identity.editEmail") {
    private val label: WebIdentityLabel = label

    init {
        param("id", id)
        param("email", email)
        // A custom label sends label_name, any other sends label_id.
        if (label.isCustom) {
            param("label_name", label.name)
        } else {
            param("label_id", label.id)
        }
    }

    /**
     * The result is assembled only from constructor values; the response body is not read, so it
     * reflects what was sent.
     */
    override fun parse(responseJson: JSONObject): WebIdentityEmail {
        return WebIdentityEmail(label, email, id)
    }
}
