/*
 * Drops messages below the lazily read threshold and sends each kept one to the logcat call of its
 * level.
 */
package com.vk.api.sdk.utils.log

import android.util.Log

/**
 * Writes to logcat under [tag] what is at [logLevel] or above.
 */
class DefaultApiLogger(override val logLevel: Lazy<Logger.LogLevel>, private val tag: String) : Logger {
    override fun log(level: Logger.LogLevel, msg: String?, t: Throwable?) {
        // Ordinal order decides: a WARNING threshold drops VERBOSE and DEBUG, and a NONE threshold
        // drops everything.
        if (level.ordinal < logLevel.value.ordinal || level == Logger.LogLevel.NONE) return
        when (level) {
            Logger.LogLevel.VERBOSE -> Log.v(tag, msg, t)
            Logger.LogLevel.DEBUG -> Log.d(tag, msg, t)
            Logger.LogLevel.WARNING -> Log.w(tag, msg, t)
            else -> Log.e(tag, msg, t)
        }
    }
}
