/*
 * Maps the highlights section into PromoHighlightInfo and parses the settings item string into a
 * SettingsItem.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PromoHighlightInfo
import ru.pelraro.config.Configuration.SettingsItem
import ru.pelraro.mailapp.DTOConfiguration

/**
 * The settings item is written "category/option"; without the slash there is no item.
 */
internal class DTOPromoHighlightMapper : DTOMapper<DTOConfiguration.Config.Highlights, PromoHighlightInfo> {

    /**
     * The split must give exactly two parts. "a/b" gives category a and option b, while "a/b/c" or
     * "a" gives null. "a/" still gives two parts, the second one empty.
     */
    override fun map(from: DTOConfiguration.Config.Highlights): PromoHighlightInfo =
        PromoHighlightInfo(from.featureName, from.isHighlightSettingsButton, from.isHighlightToolbarCounter,
            from.highlightSettingsItem.split("/").takeIf { it.size == 2 }?.let { SettingsItem(it[0], it[1]) },
            from.isGoStraightToHighlightedItem)
}
