package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.MailsListPaymentPlatesConfig
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOMailsListPaymentPlatesMapper :
    DTOMapper<DTOConfiguration.Config.MailsListPaymentPlates, MailsListPaymentPlatesConfig> {

    override fun map(from: DTOConfiguration.Config.MailsListPaymentPlates) = MailsListPaymentPlatesConfig(
        enabledPlates = from.enabled
            .mapNotNull { PayFromLetterPlate.from(it) }
            .toSet(),
        isPreviewImageEnabled = from.isPreviewImageEnabled,
        isMapEnabled = from.isMapEnabled,
        mapZoom = from.mapZoom.toInt(),
        mapText = from.mapText,
        isCloseButtonEnabled = from.isCloseButtonEnabled,
        allowedMerchants = from.allowedMerchants.toSet(),
        excludedMerchants = from.excludedMerchants.toSet()
    )
}
