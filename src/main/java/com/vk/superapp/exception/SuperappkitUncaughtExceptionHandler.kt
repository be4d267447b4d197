package com.vk.superapp.exception

import com.vk.superapp.logs.SuperappLogger
import java.util.concurrent.TimeUnit

/**
 * Writes a crash with the device's user agent to the kit's log, then hands it to the handler that
 * was set before.
 */
class SuperappkitUncaughtExceptionHandler(private val userAgent: String) : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // The previous handler may end the process at once, so the queued line is waited for first.
        runCatching {
            SuperappLogger.log("crash in ${thread.name} ($userAgent): ${throwable.stackTraceToString()}")
                ?.get(WRITE_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        }
        previous?.uncaughtException(thread, throwable)
    }

    private companion object {
        const val WRITE_TIMEOUT_SECONDS = 2L
    }
}
