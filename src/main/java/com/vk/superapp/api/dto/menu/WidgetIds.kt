package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * Identity of a widget: its id and, for one shown to one user only, the uid.
 */
data class WidgetIds(val id: Int, val uid: String?) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(uid)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidgetIds> {
        override fun createFromParcel(parcel: Parcel) = WidgetIds(parcel)

        override fun newArray(size: Int) = arrayOfNulls<WidgetIds>(size)

        fun parse(json: JSONObject) = WidgetIds(json.optInt("id"), json.optString("uid").ifEmpty { null })
    }
}
