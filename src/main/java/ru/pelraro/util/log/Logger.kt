package ru.pelraro.util.log

/**
 * A logger that modules take as a dependency; createLogger gives one with a narrower tag.
 */
interface Logger {

    fun createLogger(tag: String): Logger

    fun debug(message: String)

    fun info(message: String)

    fun warn(message: String, throwable: Throwable? = null)

    fun error(message: String, throwable: Throwable? = null)
}
