/*
 * Holds a link button's title, action and optional style, filled from JSON by parse or restored
 * from a Parcel in the order writeToParcel wrote them.
 */
package com.vk.superapp.api.dto.article

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.widgets.actions.WebAction
import org.json.JSONException
import org.json.JSONObject

open class WebLinkButton(open val title: String,
                         open val action: WebAction,
                         open val style: String?) : Parcelable {
    /**
     * Title and action are non-null, so a parcel holding null for either throws
     * NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(WebAction::class.java.classLoader)!!,
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeParcelable(action, flags)
        parcel.writeString(style)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebLinkButton> {
        override fun createFromParcel(parcel: Parcel): WebLinkButton {
            return WebLinkButton(parcel)
        }

        override fun newArray(size: Int): Array<WebLinkButton?> {
            return arrayOfNulls(size)
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebLinkButton {
            // getJSONObject throws JSONException when "action" is absent, and a null from
            // WebAction.parse becomes a NullPointerException; a missing title gives an empty
            // string, while a missing style stays null.
            return WebLinkButton(
                    json.optString("title"),
                    WebAction.parse(json.getJSONObject("action"))!!,
                    json.optString("style", null)
            )
        }
    }
}
