/*
 * Maps the additional app size tracking section into its config, passing the data and cache
 * entries through unchanged, so their form is whatever the server sent.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.AdditionalAppSizeTrackingConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the tracked data and cache folders.
 */
internal class DTOAdditionalAppSizeTracking : DTOMapper<DTOConfiguration.Config.AdditionalAppSizeTracking, AdditionalAppSizeTrackingConfig> {

    override fun map(from: DTOConfiguration.Config.AdditionalAppSizeTracking): AdditionalAppSizeTrackingConfig =
        AdditionalAppSizeTrackingConfig(from.data, from.cache)
}
