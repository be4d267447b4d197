package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.connection_class.BandwidthConstants

/**
 * The three default bandwidth bounds, in kbit/s as configured.
 */
internal class DTOBandwidthMapper : DTOMapper<DTOConfiguration.Config, BandwidthConstants> {

    override fun map(from: DTOConfiguration.Config): BandwidthConstants =
        BandwidthConstants(from.defaultPoorBandwidth, from.defaultModerateBandwidth, from.defaultGoodBandwidth)
}
