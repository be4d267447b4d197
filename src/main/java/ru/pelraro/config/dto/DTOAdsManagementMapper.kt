package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.AdsManagement
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Matches the configured name against the enum names, ignoring case; anything else gives NONE.
 */
internal class DTOAdsManagementMapper : DTOMapper<DTOConfiguration.Config, AdsManagement> {

    override fun map(from: DTOConfiguration.Config): AdsManagement =
        AdsManagement.values().firstOrNull { it.name.equals(from.allowedAdsManagement, ignoreCase = true) } ?: AdsManagement.NONE
}
