/*
 * Copies the promo flag, start counter and version into MetaThreadsPromoConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.MetaThreadsPromoConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the promo section.
 */
internal class DTOMetaThreadsPromoConfigMapper : DTOMapper<DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig, MetaThreadsPromoConfig> {

    /**
     * Values are taken as configured, so a zero start counter is not replaced by a default.
     */
    override fun map(from: DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig): MetaThreadsPromoConfig =
        MetaThreadsPromoConfig(from.isEnabled, from.startCounter, from.version)
}
