/*
 * Asks identity.deleteAddress to remove the address with the given id.
 */
package com.vk.superapp.api.internal.requests.identity

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class IdentityDeleteAddress(id: Int) : WebApiRequest<Boolean>("identity.deleteAddress") {
    init {
        param("id", id)
    }

    override fun parse(responseJson: JSONObject): Boolean {
        // A missing or any other value gives false; only 1 means success.
        return responseJson.optInt("response", 0) == 1
    }
}
