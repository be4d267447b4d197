/*
 * Builds the ads tracking config from the banner's minimum height percent and shown time in
 * milliseconds, copied as they are with no range check.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.AdsTrackingConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the ads tracking thresholds.
 */
internal class DTOAdsTrackingConfigMapper : DTOMapper<DTOConfiguration.Config.AdsTrackingConfig, AdsTrackingConfig> {

    override fun map(from: DTOConfiguration.Config.AdsTrackingConfig): AdsTrackingConfig =
        AdsTrackingConfig(from.bannerMinHeightPercent, from.bannerShownMilliseconds)
}
