package com.vk.superapp.ui.widgets

import android.os.Parcelable
import com.vk.superapp.api.dto.menu.QueueSettings
import com.vk.superapp.api.dto.menu.WidgetIds
import com.vk.superapp.api.dto.menu.WidgetSettings
import com.vk.superapp.ui.uniwidgets.WidgetObjects
import org.json.JSONObject

/**
 * A widget of the super app screen. Each kind parses its own payload.
 */
abstract class SuperAppWidget(
    open val ids: WidgetIds,
    open val type: String,
    val trackCode: String?,
    open var size: SuperAppWidgetSize,
    open var queueSettings: QueueSettings,
    open val settings: WidgetSettings,
    val weight: Float,
    open val payloadHash: String,
) : Parcelable {

    /** The same widget, shown or hidden. */
    abstract fun createCopy(isEnabled: Boolean): SuperAppWidget

    /** The same widget with a new payload; a null hash keeps the current one. */
    abstract fun createCopyWithPayloadAndPayloadHash(json: JSONObject, objects: WidgetObjects, payloadHash: String?): SuperAppWidget

    companion object {
        fun parseSize(json: JSONObject): SuperAppWidgetSize = SuperAppWidgetSize.parse(json)

        fun parsePayloadHash(json: JSONObject): String = json.optString("payload_hash")
    }
}
