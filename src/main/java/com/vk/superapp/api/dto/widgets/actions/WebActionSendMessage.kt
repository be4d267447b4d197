/*
 * Models sending a WebMessage to a peer, parsed from JSON with a nested "message" object or
 * restored from a Parcel. The parcel holds the peer id as a long, then the message as a nested
 * Parcelable. The Parcel constructor reads them back in that same order.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class WebActionSendMessage(
    val peerId: Long,
    val message: WebMessage
) : WebAction() {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        super.writeToParcel(parcel, flags)
        parcel.writeLong(peerId)
        // The same flags are passed on so the nested message is written under the same rules.
        parcel.writeParcelable(message, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebActionSendMessage> {
        override fun createFromParcel(parcel: Parcel): WebActionSendMessage {
            return WebActionSendMessage(parcel)
        }

        override fun newArray(size: Int): Array<WebActionSendMessage?> {
            return arrayOfNulls(size)
        }

        /**
         * getLong and getJSONObject throw JSONException when "peer_id" or "message" is missing.
         */
        fun parse(json: JSONObject): WebActionSendMessage {
            return WebActionSendMessage(
                peerId = json.getLong("peer_id"),
                message = WebMessage.CREATOR.parse(json.getJSONObject("message"))
            )
        }
    }

    /**
     * WebMessage's class loader lets the nested object be found, and a null result throws through
     * !!.
     */
    constructor(parcel: Parcel) : this(
        peerId = parcel.readLong(),
        message = parcel.readParcelable(WebMessage::class.java.classLoader)!!
    )
}
