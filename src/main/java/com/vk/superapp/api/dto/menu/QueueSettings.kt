/*
 * Holds the event names a widget subscribes to. parse reads them from JSON, and the CREATOR
 * companion carries them between components as a Parcelable.
 */
package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * The queues whose events refresh a widget.
 */
data class QueueSettings(val subscribeEvents: List<String>) : Parcelable {
    /**
     * Reads the list that writeToParcel writes. A null list in the parcel becomes empty.
     */
    constructor(parcel: Parcel) : this(parcel.createStringArrayList().orEmpty())

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeStringList(subscribeEvents)

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QueueSettings> {
        override fun createFromParcel(parcel: Parcel) = QueueSettings(parcel)

        override fun newArray(size: Int) = arrayOfNulls<QueueSettings>(size)

        /** Reads {"queue_settings": {"subscribe_events": [...]}}; none when absent. */
        fun parse(json: JSONObject): QueueSettings {
            // If either object is missing, this is null, so the result is an empty list rather
            // than an error.
            val events = json.optJSONObject("queue_settings")?.optJSONArray("subscribe_events")
            return QueueSettings(events?.let { array -> (0 until array.length()).map { array.getString(it) } }.orEmpty())
        }
    }
}
