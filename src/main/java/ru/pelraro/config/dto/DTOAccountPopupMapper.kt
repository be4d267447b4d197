/*
 * Builds the account popup setting from the accountsPopup section, copying its enabled flag and
 * account count with no checks or defaults.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.AccountPopupConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the accounts_popup section.
 */
internal class DTOAccountPopupMapper : DTOMapper<DTOConfiguration.Config, AccountPopupConfig> {

    override fun map(from: DTOConfiguration.Config): AccountPopupConfig =
        AccountPopupConfig(from.accountsPopup.isEnabled, from.accountsPopup.accountsCount)
}
