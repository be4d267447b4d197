package com.vk.silentauth

import android.os.Parcel
import android.os.Parcelable

/**
 * A user signed in to another app of the provider [applicationProviderPackage], who can sign in
 * here with the silent [token] (valid until [expireTime], ms). An exchange user's token is an
 * exchange token rather than a silent one.
 */
data class SilentAuthInfo(
    val token: String,
    val uuid: String,
    val expireTime: Long = 0L,
    val applicationProviderPackage: String? = null,
    val firstName: String? = null,
    val photo: String? = null,
    val isExchangeUser: Boolean = false
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        dest.writeString(uuid)
        dest.writeLong(expireTime)
        dest.writeString(applicationProviderPackage)
        dest.writeString(firstName)
        dest.writeString(photo)
        dest.writeInt(if (isExchangeUser) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<SilentAuthInfo> {
        override fun createFromParcel(parcel: Parcel) = SilentAuthInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<SilentAuthInfo>(size)
    }
}
