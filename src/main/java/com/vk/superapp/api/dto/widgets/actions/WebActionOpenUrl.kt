/*
 * Models an action that opens a URL in a target mode, parsed from JSON or restored from a Parcel.
 * The parcel holds the url and then the target's enum name, and the Parcel constructor rebuilds
 * the target with Target.valueOf. Equality and hashing use only url and target, so a subclass
 * instance equals a base instance that has the same values.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

open class WebActionOpenUrl(
    val url: String,
    val target: Target = Target.default_
) : WebAction() {
    /**
     * Constant names are the wire values, because JSON "target" strings and parcelled names are
     * matched against name exactly.
     */
    enum class Target {
        external,
        internal,
        internal_hidden,
        authorize,
        default_
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other !is WebActionOpenUrl -> false
            url != other.url -> false
            target != other.target -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return url.hashCode() * 31 + target.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeString(url)
        parcel.writeString(target.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebActionOpenUrl> {
        override fun createFromParcel(parcel: Parcel): WebActionOpenUrl {
            return WebActionOpenUrl(parcel)
        }

        override fun newArray(size: Int): Array<WebActionOpenUrl?> {
            return arrayOfNulls(size)
        }

        fun parse(json: JSONObject): WebActionOpenUrl? {
            // A missing or unknown target, such as "popup" or "External" with a capital letter,
            // falls back to default_ because the match is case-sensitive.
            val target = json.optString("target").let { target ->
                Target.values().find { it.name == target }
            } ?: Target.default_
            // Returns null when "url" is missing or empty, since optString gives an empty string
            // in both cases.
            return json.optString("url")?.let {
                if (it.isNotEmpty()) {
                    WebActionOpenUrl(it, target)
                } else {
                    null
                }
            }
        }
    }

    /**
     * Target.valueOf throws if the stored name matches no constant.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, Target.valueOf(parcel.readString()!!))

}
