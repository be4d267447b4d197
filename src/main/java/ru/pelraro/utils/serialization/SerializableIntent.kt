/*
 * Serializes an intent by writing it into a Parcel and keeping the raw bytes, and value() builds a
 * new Intent from them on each call. SerializableBundle uses the marshall and unmarshall helpers
 * below as well.
 */
package ru.pelraro.utils.serialization

import android.content.Intent
import android.os.Parcel
import java.io.Serializable

/**
 * An Intent that can be serialized: it keeps the intent's parcel bytes.
 */
class SerializableIntent(intent: Intent) : Serializable {

    private val bytes: ByteArray = marshall { intent.writeToParcel(it, 0) }

    fun value(): Intent = unmarshall(bytes) { Intent.CREATOR.createFromParcel(it) }

    companion object {
        private const val serialVersionUID = 1L
    }
}

internal fun marshall(writer: (Parcel) -> Unit): ByteArray {
    val parcel = Parcel.obtain()
    try {
        writer(parcel)
        return parcel.marshall()
    } finally {
        parcel.recycle()
    }
}

internal fun <T> unmarshall(bytes: ByteArray, reader: (Parcel) -> T): T {
    val parcel = Parcel.obtain()
    try {
        parcel.unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the read position at the end of the data, so it is reset to 0 before
        // the reader runs.
        parcel.setDataPosition(0)
        return reader(parcel)
    } finally {
        parcel.recycle()
    }
}
