/*
 * Copies the contacts export sub-section of the whole config into ContactsExportConfig, with the
 * upload period kept in hours.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ContactsExportConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the contacts_export section.
 */
internal class DTOContactsExportConfigMapper : DTOMapper<DTOConfiguration.Config, ContactsExportConfig> {

    /**
     * Arguments are read from the contactsExport sub-section, not from the top-level config.
     */
    override fun map(from: DTOConfiguration.Config): ContactsExportConfig =
        with(from.contactsExport) { ContactsExportConfig(isEnabled, uploadPeriodInHours, isForceExport, isHasMenuItem) }
}
