/*
 * Models a request for a list of permissions, parsed from a JSON array of names or restored from a
 * Parcel as a list of strings. JSON names are upper-cased and mapped to Permission by exact name.
 * The parcel stores the enum names, which the Parcel constructor maps back with valueOf.
 */
package com.vk.superapp.api.dto.widgets.actions

import android.os.Parcel
import android.os.Parcelable
import com.vk.core.extensions.parseStringList
import java.util.Locale
import org.json.JSONObject

data class WebActionRequestPermission(
    val permissions: List<Permission>
) : WebAction() {
    /**
     * JSON values must match a constant after upper-casing, for example "geo" becomes GEO.
     */
    enum class Permission {
        GEO
    }

    /**
     * Unlike the other actions here, this does not call super.writeToParcel, so the parcel holds
     * only the list of names.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(permissions.map { it.name })
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebActionRequestPermission> {
        override fun createFromParcel(parcel: Parcel): WebActionRequestPermission {
            return WebActionRequestPermission(parcel)
        }

        override fun newArray(size: Int): Array<WebActionRequestPermission?> {
            return arrayOfNulls(size)
        }

        fun parse(json: JSONObject): WebActionRequestPermission? {
            // getJSONArray throws if "needed_permissions" is absent. valueOf throws
            // IllegalArgumentException for a name with no constant, such as "camera". An empty
            // array yields null, not an empty request.
            return json.getJSONArray("needed_permissions").parseStringList()
                ?.map { Permission.valueOf(it.toUpperCase(Locale.US)) }?.let {
                    if (it.isNotEmpty()) {
                        WebActionRequestPermission(permissions = it)
                    } else {
                        null
                    }
                }
        }
    }

    /**
     * The names are already upper-case enum names from writeToParcel, so valueOf needs no
     * conversion.
     */
    constructor(parcel: Parcel) : this(
        permissions = parcel.createStringArrayList()!!.map { Permission.valueOf(it) }
    )

}
