package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration

/**
 * The meta thread actions for a selection without unread mail.
 */
internal class DTOMassOperationsWithoutUnreadMapper(private val section: DTOConfiguration.Config.MassOperationsMetaThread) : DTOMassOperationsMapper.Actions {
    override val main: String
        get() = section.actions.noUnreadMail.main
    override val overflow: List<String>
        get() = section.actions.noUnreadMail.overflow
}
