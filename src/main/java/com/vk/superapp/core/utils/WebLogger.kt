package com.vk.superapp.core.utils

import android.util.Log

/**
 * Log of the kit, in logcat under the tag "SAK".
 */
object WebLogger {
    private const val TAG = "SAK"

    fun d(msg: String) {
        Log.d(TAG, msg)
    }

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun w(msg: String) {
        Log.w(TAG, msg)
    }

    fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }

    fun e(msg: String, t: Throwable? = null) {
        Log.e(TAG, msg, t)
    }
}
