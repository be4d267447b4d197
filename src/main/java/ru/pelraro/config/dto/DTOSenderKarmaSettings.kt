/*
 * Maps the sender karma section into SenderKarmaSettings.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.SenderKarmaSettings
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the sender karma section.
 */
internal class DTOSenderKarmaSettings : DTOMapper<DTOConfiguration.Config.SenderKarmaSettings, SenderKarmaSettings> {

    /**
     * The period and the number of recognizable delete actions pass through unchanged, with no
     * bounds applied.
     */
    override fun map(from: DTOConfiguration.Config.SenderKarmaSettings): SenderKarmaSettings =
        SenderKarmaSettings(from.period, from.recognizableDeleteActionsAmount)
}
