/*
 * Copies the three parental-control flags from the DTO into ParentalControlConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ParentalControlConfig
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOParentalControlConfigMapper :
    DTOMapper<DTOConfiguration.Config.ParentalControl, ParentalControlConfig> {

    /**
     * These are positional arguments, so reordering them would swap flags unless
     * ParentalControlConfig changes too.
     */
    override fun map(from: DTOConfiguration.Config.ParentalControl): ParentalControlConfig = with(from) {
        ParentalControlConfig(
            isChildAuthEnabled,
            isEnabled,
            isChildTrashEnabled
        )
    }
}
