/*
 * Copies payment plate settings from the DTO into MailsListPaymentPlatesConfig, turning its lists
 * into sets.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.MailsListPaymentPlatesConfig
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOMailsListPaymentPlatesMapper :
    DTOMapper<DTOConfiguration.Config.MailsListPaymentPlates, MailsListPaymentPlatesConfig> {

    /**
     * Enabled plate names for which PayFromLetterPlate.from returns null are dropped, and repeated
     * plates or merchants collapse in the sets.
     */
    override fun map(from: DTOConfiguration.Config.MailsListPaymentPlates) = MailsListPaymentPlatesConfig(
        from.enabled
            .mapNotNull { PayFromLetterPlate.from(it) }
            .toSet(),
        from.isPreviewImageEnabled,
        from.isMapEnabled,
        from.mapZoom.toInt(),
        from.mapText,
        from.isCloseButtonEnabled,
        from.allowedMerchants.toSet(),
        from.excludedMerchants.toSet()
    )
}
