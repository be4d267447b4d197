/*
 * Asks identity.deletePhone to remove the phone with the given id.
 */
package com.vk.superapp.api.internal.requests.identity

import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class IdentityDeletePhone(id: Int) : WebApiRequest<Boolean>("identity.deletePhone") {
    init {
        param("id", id)
    }

    override fun parse(responseJson: JSONObject): Boolean {
        // Only a response of 1 yields true.
        return responseJson.optInt("response", 0) == 1
    }
}
