/*
 * Models a birthday widget that can be built from server JSON, rebuilt with a new payload or
 * enabled flag, and passed through Android Parcels. parse reads the top-level fields and hands the
 * nested "payload" object to Payload.parse. The base class gets its trackCode and weight from the
 * payload's basePayload. Each Parcel constructor must read fields in the same order its
 * writeToParcel writes them.
 */
package com.vk.superapp.ui.widgets

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.core.extensions.readBooleanCompat
import com.vk.superapp.core.extensions.writeBooleanCompat
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import org.json.JSONObject

@Suppress("unused")
data class SuperAppWidgetBday(
    override val ids: WidgetIds,
    override val type: String,
    override var size: SuperAppWidgetSize,
    override var queueSettings: QueueSettings,
    override val settings: WidgetSettings,
    override val payloadHash: String,
    val payload: Payload
) : SuperAppWidget(
    ids, type,
    payload.basePayload.trackCode, size,
    queueSettings, settings,
    payload.basePayload.weight, payloadHash
) {

    /**
     * These are copied from payload when the object is built, and copy() runs the constructor
     * again, so each copy's values match its own payload.
     */
    val title: String = payload.title
    val isLocal: Boolean = payload.isLocal
    val link: String? = payload.link

    override fun createCopy(isEnabled: Boolean): SuperAppWidgetBday {
        // Only the enabled flag changes; isUnremovable is carried over from the current settings.
        return copy(settings = WidgetSettings(isEnabled, settings.isUnremovable))
    }

    override fun createCopyWithPayloadAndPayloadHash(
        json: JSONObject,
        objects: WidgetObjects,
        payloadHash: String?
    ): SuperAppWidget {
        val payload = Payload.parse(json)

        // A null payloadHash keeps the current hash, so only a supplied hash replaces it.
        return copy(
            payloadHash = payloadHash ?: this.payloadHash,
            payload = payload
        )
    }

    /**
     * The !! assertions throw if a required value is missing. Size is restored by its ordinal, so
     * reordering the SuperAppWidgetSize constants changes how parcelled values are read back.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(WidgetIds::class.java.classLoader)!!,
        parcel.readString()!!,
        SuperAppWidgetSize.values()[parcel.readInt()],
        parcel.readParcelable(QueueSettings::class.java.classLoader)!!,
        parcel.readParcelable(WidgetSettings::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readParcelable(Payload::class.java.classLoader)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ids, flags)
        parcel.writeString(type)
        parcel.writeInt(size.ordinal)
        parcel.writeParcelable(queueSettings, flags)
        parcel.writeParcelable(settings, flags)
        parcel.writeString(payloadHash)
        parcel.writeParcelable(payload, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class Payload(
        val title: String,
        val isLocal: Boolean,
        val link: String?,
        val basePayload: WidgetBasePayload
    ) : Parcelable {

        /**
         * link is nullable, so it is read without an assertion. isLocal must stay paired with
         * writeBooleanCompat in writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readBooleanCompat(),
            parcel.readString(),
            parcel.readParcelable(WidgetBasePayload::class.java.classLoader)!!
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(title)
            parcel.writeBooleanCompat(isLocal)
            parcel.writeString(link)
            parcel.writeParcelable(basePayload, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Payload> {

            override fun createFromParcel(parcel: Parcel) = Payload(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Payload>(size)

            /**
             * getString makes title and link required, and a missing key throws JSONException.
             * is_local defaults to true when it is absent. basePayload is parsed from this same
             * object.
             */
            fun parse(obj: JSONObject) = Payload(
                title = obj.getString("title"),
                isLocal = obj.optBoolean("is_local", true),
                link = obj.getString("link"),
                basePayload = WidgetBasePayload.parse(obj)
            )
        }
    }

    companion object CREATOR : Parcelable.Creator<SuperAppWidgetBday> {

        override fun createFromParcel(parcel: Parcel) =
            SuperAppWidgetBday(parcel)

        override fun newArray(size: Int) =
            arrayOfNulls<SuperAppWidgetBday>(size)

        /**
         * ids, settings, queue settings, size and hash are read from json itself. The payload
         * comes from the nested "payload" object, and getJSONObject throws if that object is
         * missing.
         */
        fun parse(json: JSONObject) = SuperAppWidgetBday(
            ids = WidgetIds.parse(json),
            type = json.optString("type"),
            settings = WidgetSettings.parse(json),
            payload = Payload.parse(json.getJSONObject("payload")),
            queueSettings = QueueSettings.parse(json),
            size = SuperAppWidget.parseSize(json),
            payloadHash = SuperAppWidget.parsePayloadHash(json)
        )

    }

}
