package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PulseConfig
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.portal.kit.config.pulse.PulseUrlParam

/**
 * URL params are matched by name ignoring case; unknown ones are dropped. The boxed flags keep null
 * when the key is absent.
 */
internal class DTOPulseConfigMapper : DTOMapper<DTOConfiguration.Config.Pulse, PulseConfig> {

    override fun map(from: DTOConfiguration.Config.Pulse): PulseConfig =
        PulseConfig(from.uaSuffix, from.newsLimit,
            from.urlParams.mapNotNull { name -> PulseUrlParam.values().firstOrNull { it.name.equals(name, ignoreCase = true) } },
            if (from.hasAlphaEnabled()) from.isAlphaEnabled else null,
            if (from.hasAdsEnabled()) from.isAdsEnabled else null,
            if (from.hasFeedTtl()) from.feedTtl else null,
            from.plateProviderItemsCount, from.isOlympiadInformerEnabled, from.olympiadInformerUrl.ifEmpty { null },
            from.isSubscriptionSettingsEnabled, from.appLink)
}
