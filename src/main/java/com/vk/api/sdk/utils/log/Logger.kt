package com.vk.api.sdk.utils.log

/**
 * Log output of the API client.
 */
interface Logger {
    val logLevel: Lazy<LogLevel>

    fun log(level: LogLevel, msg: String?, t: Throwable? = null)

    enum class LogLevel { VERBOSE, DEBUG, WARNING, ERROR, NONE }
}
