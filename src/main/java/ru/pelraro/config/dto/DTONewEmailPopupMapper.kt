/*
 * Copies the new-email popup flags from the top-level DTO config into NewEmailPopupConfig,
 * converting contactsCount with toInt(); nothing is validated or dropped.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.NewEmailPopupConfig
import ru.pelraro.mailapp.DTOConfiguration

internal class DTONewEmailPopupMapper : DTOMapper<DTOConfiguration.Config, NewEmailPopupConfig> {

    override fun map(from: DTOConfiguration.Config) = from.newEmailPopup.run {
        NewEmailPopupConfig(
            isEnabled,
            isEmailToMyselfEnabled,
            isCreateNewTaskEnabled,
            isCreateNewEventEnabled,
            contactsCount.toInt()
        )
    }
}
