package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PhishingConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * The plate text is FRAUDULENT only for that name, ignoring case; anything else is DANGEROUS.
 */
internal class DTOPhishingConfigMapper : DTOMapper<DTOConfiguration.Config, PhishingConfig> {

    override fun map(from: DTOConfiguration.Config): PhishingConfig =
        with(from.phishingConfig) {
            PhishingConfig(
                isPlateEnabled,
                if (plateTextVariant.equals("fraudulent", ignoreCase = true)) PhishingConfig.PlateTextVariant.FRAUDULENT else PhishingConfig.PlateTextVariant.DANGEROUS,
                isHighlightEmailEnabled,
                isShowSenderEmail
            )
        }
}
