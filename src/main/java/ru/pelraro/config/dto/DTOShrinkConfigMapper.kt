/*
 * Builds ShrinkConfig from the shrinkConfig part of the configuration.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ShrinkConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the shrink_config section.
 */
internal class DTOShrinkConfigMapper : DTOMapper<DTOConfiguration.Config, ShrinkConfig> {

    /**
     * The flag, restart time, period, flex, attachment size limit in MB and soft mode period in
     * days are copied unchanged.
     */
    override fun map(from: DTOConfiguration.Config): ShrinkConfig =
        with(from.shrinkConfig) { ShrinkConfig(isEnabled, timeToRestart, timePeriod, timeFlex, shrinkAttachmentsLimitSizeMb, shrinkSoftModePeriodInDays) }
}
