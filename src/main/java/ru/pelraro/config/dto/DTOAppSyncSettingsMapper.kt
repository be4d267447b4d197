/*
 * Wraps the seven sync intervals of the app sync section in a private data class that implements
 * AppSettingsSyncIntervals. Each getter returns its own field.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.AppSettingsSyncIntervals
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Each interval is read from the section as it is.
 */
internal class DTOAppSyncSettingsMapper : DTOMapper<DTOConfiguration.Config.AppSyncConfig, AppSettingsSyncIntervals> {

    /**
     * Arguments are positional, so their order must match the Intervals fields. Swapping two would
     * silently give, for example, the folders interval for mails.
     */
    override fun map(from: DTOConfiguration.Config.AppSyncConfig): AppSettingsSyncIntervals =
        Intervals(from.mailsSyncInterval, from.foldersSyncInterval, from.contactsSyncInterval, from.calendarSyncInterval, from.settingsSyncInterval, from.notificationsSyncInterval, from.offlineSyncInterval)

    /**
     * As a data class, two results holding the same seven intervals compare equal.
     */
    private data class Intervals(
        private val mails: Int,
        private val folders: Int,
        private val contacts: Int,
        private val calendar: Int,
        private val settings: Int,
        private val notifications: Int,
        private val offline: Int
    ) : AppSettingsSyncIntervals {
        override fun getMailsSyncInterval() = mails
        override fun getFoldersSyncInterval() = folders
        override fun getContactsSyncInterval() = contacts
        override fun getCalendarSyncInterval() = calendar
        override fun getSettingsSyncInterval() = settings
        override fun getNotificationsSyncInterval() = notifications
        override fun getOfflineSyncInterval() = offline
    }
}
