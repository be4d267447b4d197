package com.vk.superapp.core.extensions

import android.os.Parcel

/** Writes a boolean as one byte, on every API level. */
fun Parcel.writeBooleanCompat(value: Boolean) = writeByte(if (value) 1 else 0)

fun Parcel.readBooleanCompat(): Boolean = readByte() != 0.toByte()
