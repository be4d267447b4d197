/*
 * Maps the trusted mail section into TrustedMailConfig, with separate flag groups for BIMI and
 * official senders.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.TrustedMailConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the trusted mail section with its BIMI and official parts.
 */
internal class DTOTrustedMailConfigMapper : DTOMapper<DTOConfiguration.Config.TrustedMailConfig, TrustedMailConfig> {

    /**
     * Both nested parts have list and read-mail flags with the same names, so each with() block
     * reads from its own part. The official group adds newsletter highlighting and the metathread
     * sign flag.
     */
    override fun map(from: DTOConfiguration.Config.TrustedMailConfig): TrustedMailConfig =
        TrustedMailConfig(from.isEnabled,
            with(from.bimi) { TrustedMailConfig.BimiFlagsConfig(isEnabledOnList, isEnabledOnReadMail, isHighlightBimiImportantMsg) },
            with(from.official) { TrustedMailConfig.OfficialFlagsConfig(isEnabledOnList, isEnabledOnReadMail, isHighlightOfficial, isHighlightOfficialNewsletter, isShowSignInMetathread) })
}
