/*
 * Holds a widget's two display flags. parse reads them from JSON, and they are written to and read
 * from a Parcel with the compat boolean helpers.
 */
package com.vk.superapp.api.dto.menu

import android.os.Parcel
import android.os.Parcelable
import com.vk.superapp.core.extensions.readBooleanCompat
import com.vk.superapp.core.extensions.writeBooleanCompat
import org.json.JSONObject

/**
 * Whether the user shows a widget, and whether they may remove it.
 */
data class WidgetSettings(val isEnabled: Boolean, val isUnremovable: Boolean) : Parcelable {
    /**
     * Reads the flags in the order writeToParcel writes them: isEnabled, then isUnremovable.
     * Changing the order on only one side swaps the two values.
     */
    constructor(parcel: Parcel) : this(parcel.readBooleanCompat(), parcel.readBooleanCompat())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeBooleanCompat(isEnabled)
        parcel.writeBooleanCompat(isUnremovable)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<WidgetSettings> {
        override fun createFromParcel(parcel: Parcel) = WidgetSettings(parcel)

        override fun newArray(size: Int) = arrayOfNulls<WidgetSettings>(size)

        /** Reads {"settings": {"is_enabled", "is_unremovable"}}; a widget without settings is shown. */
        fun parse(json: JSONObject): WidgetSettings {
            // Without a settings object, the widget is enabled and removable. Inside the object, a
            // missing is_enabled also defaults to true and is_unremovable to false.
            val settings = json.optJSONObject("settings") ?: return WidgetSettings(true, false)
            return WidgetSettings(settings.optBoolean("is_enabled", true), settings.optBoolean("is_unremovable"))
        }
    }
}
