/*
 * Requests the labels of the given type from identity.getLabels and turns each array element into
 * a WebIdentityLabel.
 */
package com.vk.superapp.api.internal.requests.identity

import com.vk.superapp.api.dto.identity.WebIdentityLabel
import com.vk.superapp.api.internal.WebApiRequest
import org.json.JSONObject

class IdentityGetLabels(type: String) : WebApiRequest<List<WebIdentityLabel>>("identity.getLabels") {
    init {
        param("type", type)
    }

    override fun parse(responseJson: JSONObject): List<WebIdentityLabel> {
        val jsonArray = responseJson.getJSONArray("response")
        val list = mutableListOf<WebIdentityLabel>()
        // Order follows the response array; an empty array yields an empty list.
        for (index in 0 until jsonArray.length()) {
            list.add(WebIdentityLabel(jsonArray.getJSONObject(index)))
        }
        return list
    }
}
