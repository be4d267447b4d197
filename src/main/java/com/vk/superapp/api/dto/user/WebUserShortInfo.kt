/*
 * Parses a users.get user into its id and names. A missing id becomes UserId(0), and missing names
 * become empty strings.
 */
package com.vk.superapp.api.dto.user

import com.vk.dto.common.id.UserId
import org.json.JSONObject

/**
 * A user as users.get answers: id and name.
 */
data class WebUserShortInfo(val id: UserId, val firstName: String, val lastName: String) {
    companion object {
        fun parse(json: JSONObject): WebUserShortInfo =
            WebUserShortInfo(UserId(json.optLong("id")), json.optString("first_name"), json.optString("last_name"))
    }
}
