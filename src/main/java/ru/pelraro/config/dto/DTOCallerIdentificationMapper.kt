/*
 * Copies the notification flag and the update period of the caller identification section into
 * CallerIdentificationConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.calleridentification.CallerIdentificationConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the caller identification section.
 */
internal class DTOCallerIdentificationMapper : DTOMapper<DTOConfiguration.Config.CallerIdentification, CallerIdentificationConfig> {

    /**
     * Values pass through unchanged, and the update period keeps whatever unit it is configured
     * in.
     */
    override fun map(from: DTOConfiguration.Config.CallerIdentification): CallerIdentificationConfig =
        CallerIdentificationConfig(from.isNotificationEnabled, from.updatePeriod)
}
