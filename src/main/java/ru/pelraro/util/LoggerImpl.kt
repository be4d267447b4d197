package ru.pelraro.util

import ru.pelraro.util.log.Log
import ru.pelraro.util.log.Logger

/**
 * Writes through one Log; a created logger keeps that Log and prefixes its messages with the
 * tag chain.
 */
class LoggerImpl(
    private val tag: String,
    private val log: Log
) : Logger {

    override fun createLogger(tag: String): Logger = LoggerImpl("${this.tag}/$tag", log)

    override fun debug(message: String) {
        log.d("$tag: $message")
    }

    override fun info(message: String) {
        log.i("$tag: $message")
    }

    override fun warn(message: String, throwable: Throwable?) {
        log.w("$tag: $message", throwable)
    }

    override fun error(message: String, throwable: Throwable?) {
        log.e("$tag: $message", throwable)
    }
}
