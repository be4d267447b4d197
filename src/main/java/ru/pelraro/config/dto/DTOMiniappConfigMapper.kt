package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.miniapp.MiniappConfiguration

/**
 * Reads where mini apps are used and the app URL.
 */
internal class DTOMiniappConfigMapper : DTOMapper<DTOConfiguration.Config.Miniapps, MiniappConfiguration> {

    override fun map(from: DTOConfiguration.Config.Miniapps): MiniappConfiguration =
        MiniappConfiguration(from.usage, from.appUrl, from.urlType)
}
