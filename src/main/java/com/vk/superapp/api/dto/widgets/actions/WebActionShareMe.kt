/*
 * Models a share action whose payload is a whole JSON object kept as its string form. parse turns
 * a null object into an empty payload. The Parcel round trip writes and reads that one string.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class WebActionShareMe(
    val payload: String
) : WebAction() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(payload)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebActionShareMe> {
        override fun createFromParcel(parcel: Parcel): WebActionShareMe {
            return WebActionShareMe(parcel)
        }

        override fun newArray(size: Int): Array<WebActionShareMe?> {
            return arrayOfNulls(size)
        }

        fun parse(json: JSONObject?): WebActionShareMe {
            // The payload is the object's compact JSON text, for example {"a":1}, so any nested
            // structure is kept only as text.
            val payload = when (json) {
                null -> ""
                else -> json.toString()
            }
            return WebActionShareMe(payload = payload)
        }
    }

    /**
     * A null string in the parcel throws through !!.
     */
    constructor(parcel: Parcel) : this(payload = parcel.readString()!!)
}
