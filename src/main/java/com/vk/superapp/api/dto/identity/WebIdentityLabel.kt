package com.vk.superapp.api.dto.identity

import org.json.JSONObject

/**
 * Label of an identity card field ("home", "work"...). A custom label is the user's own name
 * and has id 0: it is sent by name, the others by id.
 */
data class WebIdentityLabel(val id: Int, val name: String) {

    constructor(json: JSONObject) : this(json.optInt("id"), json.optString("name"))

    val isCustom: Boolean get() = id == 0
}
