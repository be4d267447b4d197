package com.vk.auth.api.models

import android.os.Parcel
import android.os.Parcelable
import com.vk.dto.common.id.UserId

/**
 * A finished sign-in: the token of user [uid], with its [secret], lifetime in seconds
 * ([expiresIn], 0 = unlimited), the trusted-device hash and the exchange token (a later sign-in
 * without the password) the server may give.
 */
class AuthResult(
    val accessToken: String,
    val secret: String?,
    val uid: UserId,
    val expiresIn: Int = 0,
    val trustedHash: String? = null,
    val exchangeToken: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString(),
        UserId(parcel.readLong()),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessToken)
        dest.writeString(secret)
        dest.writeLong(uid.value)
        dest.writeInt(expiresIn)
        dest.writeString(trustedHash)
        dest.writeString(exchangeToken)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AuthResult> {
        override fun createFromParcel(parcel: Parcel) = AuthResult(parcel)
        override fun newArray(size: Int) = arrayOfNulls<AuthResult>(size)
    }
}
