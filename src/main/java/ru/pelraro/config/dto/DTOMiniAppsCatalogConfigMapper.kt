/*
 * Passes the catalog usage value from the mini apps section into MiniAppsCatalogConfiguration.
 */
package ru.pelraro.config.dto

import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.miniapp.MiniAppsCatalogConfiguration

/**
 * Reads where the mini apps catalog is shown.
 */
internal class DTOMiniAppsCatalogConfigMapper : DTOMapper<DTOConfiguration.Config.Miniapps, MiniAppsCatalogConfiguration> {

    /**
     * Only this one field of the section is read, and it is not checked.
     */
    override fun map(from: DTOConfiguration.Config.Miniapps): MiniAppsCatalogConfiguration =
        MiniAppsCatalogConfiguration(from.miniappsCatalogInMoreTabUsage)
}
