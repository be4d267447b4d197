package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration

/**
 * The any-folder actions for a selection with unread mail.
 */
internal class DTOMassOperationsAnyFolderWithUnread(private val section: DTOConfiguration.Config.MassOperationsAnyFolder) : DTOMassOperationsMapper.Actions {
    override val main: String
        get() = section.actions.hasUnreadMail.main
    override val overflow: List<String>
        get() = section.actions.hasUnreadMail.overflow
}
