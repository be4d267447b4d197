package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration

/**
 * The search actions for a selection without unread mail.
 */
internal class DTOMassOperationsSearchWithoutUnread(private val section: DTOConfiguration.Config.MassOperationsSearch) : DTOMassOperationsMapper.Actions {
    override val main: String
        get() = section.actions.noUnreadMail.main
    override val overflow: List<String>
        get() = section.actions.noUnreadMail.overflow
}
