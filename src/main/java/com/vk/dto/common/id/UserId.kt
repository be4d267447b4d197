package com.vk.dto.common.id

import android.os.Parcel
import android.os.Parcelable

/**
 * Identifier of a VK user (positive) or community (negative). 0 stands for no user.
 */
data class UserId(val value: Long) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readLong())

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(value)

    override fun describeContents(): Int = 0

    override fun toString(): String = value.toString()

    companion object {
        /** The id of no user: what the SDK answers when nobody is signed in. */
        @JvmField
        val DEFAULT = UserId(0)

        @JvmField
        val CREATOR = object : Parcelable.Creator<UserId> {
            override fun createFromParcel(parcel: Parcel) = UserId(parcel)
            override fun newArray(size: Int) = arrayOfNulls<UserId>(size)
        }
    }
}

/** True for an id that names somebody, i.e. any id but [UserId.DEFAULT]. */
fun UserId?.isReal(): Boolean = this != null && value != 0L

/** True for the id of a user (communities have negative ids). */
fun UserId.isUserId(): Boolean = value > 0

fun Long.toUserId(): UserId = UserId(this)
