/*
 * Converts the redesign payment plates section into RedesignPaymentPlatesConfig, matching location
 * names to PlateLocation values and the photos string to a PhotosConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PlateLocation
import ru.pelraro.config.Configuration.RedesignPaymentPlatesConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Locations and the photos mode are matched by name ignoring case; an unknown photos mode is
 * DISABLED.
 */
internal class DTORedesignPaymentPlatesMapper : DTOMapper<DTOConfiguration.Config.RedesignPaymentPlates, RedesignPaymentPlatesConfig> {

    /**
     * Unknown location names are dropped and repeats collapse in the set, so an empty or wholly
     * unknown list gives an empty set. The map flag, zoom and URL pass through unchanged.
     */
    override fun map(from: DTOConfiguration.Config.RedesignPaymentPlates): RedesignPaymentPlatesConfig =
        RedesignPaymentPlatesConfig(
            from.enabledLocations.mapNotNull { name -> PlateLocation.values().firstOrNull { it.name.equals(name, ignoreCase = true) } }.toSet(),
            from.isMapEnabled, from.mapZoom, from.mapUrl,
            RedesignPaymentPlatesConfig.PhotosConfig.values().firstOrNull { it.name.equals(from.photos, ignoreCase = true) }
                ?: RedesignPaymentPlatesConfig.PhotosConfig.DISABLED)
}
