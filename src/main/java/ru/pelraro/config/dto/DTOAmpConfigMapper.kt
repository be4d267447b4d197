/*
 * Builds the AMP config from the section's seven fields in constructor order. No value is checked
 * or defaulted, so the section alone decides the hosts, timeout and debug flag.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.AmpConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the AMP section.
 */
internal class DTOAmpConfigMapper : DTOMapper<DTOConfiguration.Config.AmpConfig, AmpConfig> {

    override fun map(from: DTOConfiguration.Config.AmpConfig): AmpConfig =
        AmpConfig(from.isEnabled, from.iframeSrc, from.cdnHost, from.proxyHost, from.isDebug, from.timeout, from.viewerLogTag)
}
