package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration

/**
 * The search actions for a selection with unread mail.
 */
internal class DTOMassOperationsSearchWithUnread(private val section: DTOConfiguration.Config.MassOperationsSearch) : DTOMassOperationsMapper.Actions {
    override val main: String
        get() = section.actions.hasUnreadMail.main
    override val overflow: List<String>
        get() = section.actions.hasUnreadMail.overflow
}
