/*
 * Maps the restore auth flow section into RestoreAuthFlowConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.RestoreAuthFlowConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the restore_auth_flow section.
 */
internal class DTORestoreAuthFlowConfigMapper : DTOMapper<DTOConfiguration.Config.RestoreAuthFlowConfig, RestoreAuthFlowConfig> {

    /**
     * The minimum delay, time points, enabled and force-chooser flags and show limit pass through
     * without range checks, in the constructor's order.
     */
    override fun map(from: DTOConfiguration.Config.RestoreAuthFlowConfig): RestoreAuthFlowConfig =
        RestoreAuthFlowConfig(from.minimumDelay, from.timePoints, from.isEnabled, from.isForceServiceChooser, from.maxShowLimit)
}
