/*
 * Builds one AppWallSection per configured entry, carrying its name, resource id and slot straight
 * over; the output keeps the input order and an empty list gives an empty list.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.AppWallSection
import ru.pelraro.config.StorageProvider
import ru.pelraro.mailapp.DTOConfiguration

/**
 * One section per entry, in its slot.
 */
internal class DTOAppWallSectionsMapper(private val storageProvider: StorageProvider) : DTOMapper<List<DTOConfiguration.Config.AppWallSectionInfo>, List<AppWallSection>> {

    /**
     * No filtering or sorting happens here, so duplicate slots or names pass through unchanged.
     */
    override fun map(from: List<DTOConfiguration.Config.AppWallSectionInfo>): List<AppWallSection> =
        from.map { AppWallSection(it.name, it.resId, it.slot) }
}
