/*
 * Holds a message a widget action sends. parse reads it from JSON, and it is passed through a
 * Parcel.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * A message a widget action sends: its text and attachment ids.
 */
data class WebMessage(val text: String, val attachments: String?) : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them. The text must be non-null, or !!
     * throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(text)
        parcel.writeString(attachments)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WebMessage> {
        override fun createFromParcel(parcel: Parcel): WebMessage = WebMessage(parcel)

        override fun newArray(size: Int): Array<WebMessage?> = arrayOfNulls(size)

        /**
         * A missing text becomes an empty string, while a missing or empty attachments becomes
         * null.
         */
        fun parse(json: JSONObject): WebMessage =
            WebMessage(json.optString("text"), json.optString("attachments").ifEmpty { null })
    }
}
