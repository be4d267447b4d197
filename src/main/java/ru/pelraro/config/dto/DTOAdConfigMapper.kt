/*
 * Assembles AdConfig from the ad section field by field. The design, consent manager and
 * multiformat sub-sections become their nested configs, and the remaining values are passed in
 * constructor order unchanged.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.AdConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Strategies are matched by name ignoring case; unknown ones are no_cache and undefined.
 */
internal class DTOAdConfigMapper : DTOMapper<DTOConfiguration.Config.AdConfig, AdConfig> {

    override fun map(from: DTOConfiguration.Config.AdConfig): AdConfig =
        AdConfig(from.design.isNewAdStyle,
            with(from.design) { AdConfig.DesignConfig(isShowClose, isSquareIcon, isColoredBackground, isAdsIconBackgroundEnabled, isButtonForMtMultiformatEnabled, showDisclaimerDuration, isMoveDescriptionToSeparateLine) },
            with(from.consentManager) {
                // Falling back to undefined means a server string this enum does not know never
                // makes the whole ad config fail to map. The cache-clear strategy falls back to
                // no_cache in the same way.
                AdConfig.ConsentManager(sdkId, serverDomain, consentStringsIds,
                    AdConfig.ConsentManagerShowStrategy.values().firstOrNull { it.name.equals(showStrategy, ignoreCase = true) } ?: AdConfig.ConsentManagerShowStrategy.undefined)
            },
            AdConfig.MyTargetCacheClearStrategy.values().firstOrNull { it.name.equals(from.mtCacheClearStrategy, ignoreCase = true) } ?: AdConfig.MyTargetCacheClearStrategy.no_cache,
            from.isForceFirstForegroundUpdate, from.isMtHandleDataEnabled, from.paramsCacheDuration, from.ttlOverride,
            from.isMobileAdsInitializationEnabled, from.isEnabledInFilteredFolder,
            AdConfig.MultiformatConfig(from.multiformatConfig.isCtaNextToTitle), from.primaryLimit, from.secondaryLimit, from.isEnabled)
}
