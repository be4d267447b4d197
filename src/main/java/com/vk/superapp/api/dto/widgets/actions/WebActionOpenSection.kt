/*
 * Models a widget action that carries one section id, built from a JSON object or rebuilt from a
 * Parcel. writeToParcel adds the id after whatever the WebAction parent writes. The Parcel
 * constructor reads the id as the first string in the parcel.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import org.json.JSONObject

data class WebActionOpenSection(
    val sectionId: String
) : WebAction() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(sectionId)
    }

    /**
     * The id must not be null in the parcel, or the !! throws a NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<WebActionOpenSection> {
            override fun createFromParcel(parcel: Parcel): WebActionOpenSection {
                return WebActionOpenSection(parcel)
            }

            override fun newArray(size: Int): Array<WebActionOpenSection?> {
                return arrayOfNulls(size)
            }
        }

        // getString throws JSONException when "section_id" is missing, so no instance is made
        // without an id.
        fun parse(json: JSONObject): WebActionOpenSection {
            return WebActionOpenSection(sectionId = json.getString("section_id"))
        }

    }

}
