package ru.pelraro.portal.app.adapter.logger

/**
 * The portal kit's logger; createLogger gives one with its own tag.
 */
interface Logger {

    fun createLogger(tag: String): Logger

    fun debug(message: String)

    fun info(message: String)
}
