/*
 * Keeps a worker's typed parameters in one map from property name to value and moves them through
 * WorkManager Data. toData writes each non-null value as Java-serialized bytes under its name, and
 * readFrom deserializes every byte-array entry back into the map. CustomWorkerFactory makes the
 * instance with its no-argument constructor and calls readFrom before it builds the worker.
 */
package ru.pelraro.march.internal.work

import androidx.work.Data
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Typed parameters of a worker: each property declared "by serializable()" travels in the work's
 * input data under the property's name, serialized to bytes.
 */
abstract class CustomWorkerParameters {

    private val values = mutableMapOf<String, Serializable?>()

    protected fun <T : Serializable?> serializable(): ReadWriteProperty<CustomWorkerParameters, T> =
        object : ReadWriteProperty<CustomWorkerParameters, T> {

            @Suppress("UNCHECKED_CAST")
            override fun getValue(thisRef: CustomWorkerParameters, property: KProperty<*>): T =
                values[property.name] as T

            override fun setValue(thisRef: CustomWorkerParameters, property: KProperty<*>, value: T) {
                values[property.name] = value
            }
        }

    fun toData(): Data {
        val builder = Data.Builder()
        // Null values are skipped, so after readFrom such a property still reads as null, because
        // its key is missing.
        values.forEach { (name, value) ->
            if (value != null) {
                val bytes = ByteArrayOutputStream()
                // Closing the stream through use flushes it before toByteArray reads the bytes.
                ObjectOutputStream(bytes).use { it.writeObject(value) }
                builder.putByteArray(name, bytes.toByteArray())
            }
        }
        return builder.build()
    }

    fun readFrom(data: Data) {
        data.keyValueMap.keys.forEach { name ->
            data.getByteArray(name)?.let { bytes ->
                values[name] = ObjectInputStream(ByteArrayInputStream(bytes)).use { it.readObject() as Serializable }
            }
        }
    }
}
