package com.vk.superapp.exception

import com.vk.superapp.logs.SuperappLogger

/**
 * Writes a crash with the device's user agent to the kit's log, then hands it to the handler that
 * was set before.
 */
class SuperappkitUncaughtExceptionHandler(private val userAgent: String) : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        SuperappLogger.log("crash in ${thread.name} ($userAgent): ${throwable.stackTraceToString()}")
        previous?.uncaughtException(thread, throwable)
    }
}
