package ru.pelraro.utils.serialization

import android.os.Bundle
import java.io.Serializable

/**
 * A Bundle that can be serialized: it keeps the bundle's parcel bytes.
 */
class SerializableBundle(bundle: Bundle) : Serializable {

    private val bytes: ByteArray = marshall { it.writeBundle(bundle) }

    fun value(): Bundle = unmarshall(bytes) { it.readBundle(SerializableBundle::class.java.classLoader) ?: Bundle() }

    companion object {
        private const val serialVersionUID = 1L
    }
}
