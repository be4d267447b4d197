/*
 * Makes one ManufacturerItem per manufacturer name, in input order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ManufacturerItem

/**
 * One item per manufacturer name.
 */
internal class DTONotificationSettingsMapper : DTOMapper<List<String>, List<ManufacturerItem>> {

    /**
     * Duplicate and empty names are kept as they are.
     */
    override fun map(from: List<String>): List<ManufacturerItem> =
        from.map { ManufacturerItem(it) }
}
