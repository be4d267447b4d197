/*
 * Builds the sign-out section config from the count of exit or add-account popup impressions and
 * the add-account button flag, copied without checks.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.SignOutSectionConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the sign out section.
 */
internal class DTOAddAccountPopUpMapper : DTOMapper<DTOConfiguration.Config.SignOutSection, SignOutSectionConfig> {

    override fun map(from: DTOConfiguration.Config.SignOutSection): SignOutSectionConfig =
        SignOutSectionConfig(from.numberOfExitOrAddAccountPopUpImpressions, from.isAddAccountButtonEnabled)
}
