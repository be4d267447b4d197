/*
 * Creates one PackageCheckerItem per entry from its name and package name.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PackageCheckerItem
import ru.pelraro.mailapp.DTOConfiguration

/**
 * One item per package entry.
 */
internal class DTOPackageCheckerItemMapper : DTOMapper<List<DTOConfiguration.Config.InstalledPackages>, List<PackageCheckerItem>> {

    /**
     * Input order and duplicates are preserved, and package names are not validated.
     */
    override fun map(from: List<DTOConfiguration.Config.InstalledPackages>): List<PackageCheckerItem> =
        from.map { PackageCheckerItem(it.name, it.packageName) }
}
