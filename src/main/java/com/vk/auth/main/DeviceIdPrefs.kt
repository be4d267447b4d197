/*
 * Stores the device id as a plain string under one key of a private preferences file; get returns
 * null until an id is set, and set overwrites the earlier id through a background apply.
 */
package com.vk.auth.main

import android.content.Context
import com.vk.core.util.DeviceIdProvider

/** Keeps the device id in the SharedPreferences file "vk_device_id". */
class DeviceIdPrefs(context: Context) : DeviceIdProvider.DeviceIdStorage {

    private val prefs = context.applicationContext.getSharedPreferences("vk_device_id", Context.MODE_PRIVATE)

    override fun getDeviceId(): String? = prefs.getString(KEY, null)

    override fun setDeviceId(deviceId: String) {
        prefs.edit().putString(KEY, deviceId).apply()
    }

    private companion object {
        const val KEY = "device_id"
    }
}
