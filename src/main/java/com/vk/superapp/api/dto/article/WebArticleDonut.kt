/*
 * Carries an article's donut flag and an optional placeholder, built either from JSON through the
 * CREATOR parse functions or from a Parcel through the secondary constructors. Placeholder nests a
 * WebLinkButton in the same way, handing it to that class's parse or parcel code. Each parcel
 * constructor must read fields in exactly the order its writeToParcel writes them.
 */
package com.vk.superapp.api.dto.article

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

open class WebArticleDonut(open val isDonut: Boolean, open val placeholder: Placeholder?) : Parcelable {
    /**
     * The flag is stored as one byte and read back as true for any nonzero value; the placeholder
     * follows and may be null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readByte() != 0.toByte(),
            parcel.readParcelable(Placeholder::class.java.classLoader))

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isDonut) 1 else 0)
        parcel.writeParcelable(placeholder, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    open class Placeholder(open val text: String?,
                           open val description: String?,
                           open val button: WebLinkButton?
    ) : Parcelable {
        /**
         * Reads text, description and button in writeToParcel's order; changing only one side
         * misaligns every later read.
         */
        constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readParcelable(WebLinkButton::class.java.classLoader))

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(text)
            parcel.writeString(description)
            parcel.writeParcelable(button, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Placeholder> {
            override fun createFromParcel(parcel: Parcel): Placeholder {
                return Placeholder(parcel)
            }

            override fun newArray(size: Int): Array<Placeholder?> {
                return arrayOfNulls(size)
            }

            @Throws(JSONException::class)
            fun parse(json: JSONObject): Placeholder {
                // optString gives an empty string, not null, for a missing key, so parsed text and
                // description are never null; the button is parsed only when "button" is a JSON
                // object.
                return Placeholder(
                        json.optString("text"),
                        json.optString("description"),
                        json.optJSONObject("button")?.let { WebLinkButton.parse(it) }
                )
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<WebArticleDonut> {
        override fun createFromParcel(parcel: Parcel): WebArticleDonut {
            return WebArticleDonut(parcel)
        }

        override fun newArray(size: Int): Array<WebArticleDonut?> {
            return arrayOfNulls(size)
        }

        @Throws(JSONException::class)
        fun parse(json: JSONObject): WebArticleDonut {
            // A missing "is_donut" gives false, and a missing or non-object "placeholder" gives
            // null.
            return WebArticleDonut(
                    json.optBoolean("is_donut"),
                    json.optJSONObject("placeholder")?.let { Placeholder.parse(it) }
            )
        }
    }
}
