package com.vk.core.util

import android.content.Context
import java.util.UUID

/**
 * The id of this install, made once and kept in the storage given to [init].
 */
object DeviceIdProvider {

    /** Keeps the device id between launches. */
    interface DeviceIdStorage {
        fun getDeviceId(): String?
        fun setDeviceId(deviceId: String)
    }

    @Volatile
    private var storage: DeviceIdStorage? = null

    @Volatile
    private var deviceId: String? = null

    fun init(storage: DeviceIdStorage) {
        this.storage = storage
    }

    /** The stored id; a new random one is made and stored when there is none. */
    @Synchronized
    fun getDeviceId(context: Context): String {
        deviceId?.let { return it }
        val stored = storage?.getDeviceId()
        val id = if (stored.isNullOrEmpty()) UUID.randomUUID().toString().also { storage?.setDeviceId(it) } else stored
        deviceId = id
        return id
    }
}
