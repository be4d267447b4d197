/*
 * Maps the time spent section into TimeSpentTrackerConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.TimeSpentTrackerConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the time_spent section.
 */
internal class DTOTimeSpentConfigMapper : DTOMapper<DTOConfiguration.Config.TimeSpent, TimeSpentTrackerConfig> {

    /**
     * The timer period, skip-session period and launch timeout pass through unchanged, in the
     * constructor's order.
     */
    override fun map(from: DTOConfiguration.Config.TimeSpent): TimeSpentTrackerConfig =
        TimeSpentTrackerConfig(from.timerPeriod, from.skipSessionPeriod, from.launchTimeout)
}
