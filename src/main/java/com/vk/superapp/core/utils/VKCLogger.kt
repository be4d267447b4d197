package com.vk.superapp.core.utils

import android.util.Log

/**
 * Log of VK Connect (sign-in), in logcat under the tag "VKConnect".
 */
object VKCLogger {
    private const val TAG = "VKConnect"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }

    fun e(msg: String, t: Throwable? = null) {
        Log.e(TAG, msg, t)
    }
}
