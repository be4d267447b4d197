/*
 * Maps the prebid section into PrebidConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PrebidConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the section as it is.
 */
internal class DTOPrebidConfigMapper : DTOMapper<DTOConfiguration.Config.Prebid, PrebidConfig> {

    /**
     * The enabled flag, banner and interstitial config ids and host URL pass through without
     * checks.
     */
    override fun map(from: DTOConfiguration.Config.Prebid): PrebidConfig =
        PrebidConfig(from.isEnabled, from.bannerConfigId, from.interstitialConfigId, from.hostUrl)
}
