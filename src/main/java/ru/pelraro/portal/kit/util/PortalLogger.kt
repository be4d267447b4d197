package ru.pelraro.portal.kit.util

import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.util.log.Logger as MailLogger

/**
 * The portal kit's logger over the mail app's logger.
 */
class PortalLogger(private val logger: MailLogger) : Logger {

    override fun createLogger(tag: String): Logger = PortalLogger(logger.createLogger(tag))

    override fun debug(message: String) = logger.debug(message)

    override fun info(message: String) = logger.info(message)
}
