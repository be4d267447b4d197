package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration

/**
 * The any-folder actions for a selection without unread mail.
 */
internal class DTOMassOperationsAnyFolderWithoutUnread(private val section: DTOConfiguration.Config.MassOperationsAnyFolder) : DTOMassOperationsMapper.Actions {
    override val main: String
        get() = section.actions.noUnreadMail.main
    override val overflow: List<String>
        get() = section.actions.noUnreadMail.overflow
}
