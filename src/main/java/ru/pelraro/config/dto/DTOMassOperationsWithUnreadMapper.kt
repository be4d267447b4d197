package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration

/**
 * The meta thread actions for a selection with unread mail.
 */
internal class DTOMassOperationsWithUnreadMapper(private val section: DTOConfiguration.Config.MassOperationsMetaThread) : DTOMassOperationsMapper.Actions {
    override val main: String
        get() = section.actions.hasUnreadMail.main
    override val overflow: List<String>
        get() = section.actions.hasUnreadMail.overflow
}
