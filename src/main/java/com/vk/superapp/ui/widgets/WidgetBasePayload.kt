/*
 * Holds the track code and queue weight shared by every widget payload, read from JSON and carried
 * as a Parcelable.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * What every widget payload has: the track code of its statistics and its weight in the queue.
 */
data class WidgetBasePayload(val trackCode: String?, val weight: Float) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; changing one order without the
     * other mixes them up.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readFloat())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(trackCode)
        parcel.writeFloat(weight)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidgetBasePayload> {
        override fun createFromParcel(parcel: Parcel) = WidgetBasePayload(parcel)

        override fun newArray(size: Int) = arrayOfNulls<WidgetBasePayload>(size)

        /**
         * An empty or missing track_code becomes null and a missing weight 0, so {"weight":1.5}
         * gives (null, 1.5f).
         */
        fun parse(json: JSONObject) =
            WidgetBasePayload(json.optString("track_code").ifEmpty { null }, json.optDouble("weight", 0.0).toFloat())
    }
}
