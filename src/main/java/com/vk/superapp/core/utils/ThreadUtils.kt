package com.vk.superapp.core.utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs [action] on the main thread: at once when already there, else posted, after [delayMs]. */
    fun runUiThread(delayMs: Long = 0, action: () -> Unit) {
        if (delayMs == 0L && Looper.myLooper() == Looper.getMainLooper()) action()
        else mainHandler.postDelayed(action, delayMs)
    }
}
