/*
 * Copies the calls section into CallsConfig with no validation or defaults.
 */
package ru.pelraro.config.dto

import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the calls section.
 */
internal class DTOCallsConfigMapper : DTOMapper<DTOConfiguration.Config.Calls, CallsConfig> {

    /**
     * Eleven positional arguments. Since most are Booleans, reordering them still compiles but
     * would mix up the features.
     */
    override fun map(from: DTOConfiguration.Config.Calls): CallsConfig =
        CallsConfig(from.isLinkEnabled, from.isPopupEnabled, from.isAccountMenuEnabled, from.isViewfinderEnabled, from.videoPriority,
            from.isJoinEnabled, from.isChatEnabled, from.isQualitySurveyEnabled, from.isP2pEnabled, from.isP2pOutgoingEnabled,
            from.p2pRingingTimeout)
}
