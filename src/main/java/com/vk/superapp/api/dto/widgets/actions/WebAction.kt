package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * What a widget or link button does when tapped. The subclasses write their own fields after
 * this class's (none) and are read back through their own CREATOR.
 */
abstract class WebAction : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) = Unit

    override fun describeContents(): Int = 0

    companion object {
        /**
         * Reads an action by its "type": open_url, open_section, send_message, request_permission,
         * share_me; null for an unknown type or an unusable action.
         */
        fun parse(json: JSONObject): WebAction? = when (json.optString("type")) {
            "open_url" -> WebActionOpenUrl.parse(json)
            "open_section" -> WebActionOpenSection.parse(json)
            "send_message" -> WebActionSendMessage.parse(json)
            "request_permission" -> WebActionRequestPermission.parse(json)
            "share_me" -> WebActionShareMe.parse(json.optJSONObject("payload"))
            else -> null
        }
    }
}
