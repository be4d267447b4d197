package ru.pelraro.ui.fragments.adapter

import ru.pelraro.logic.content.AdsCardImageSize

class RbCardsSizeConverter {

    // Searches the sizes from the last one; falls back to LARGE when none fits
    fun findSizeForDimension(dimension: Int): AdsCardImageSize {
        // Among the sizes that fit, the one declared latest wins, whatever the pixelSize order.
        return (AdsCardImageSize.values().size - 1 downTo 0)
                .map(AdsCardImageSize.values()::get)
                .firstOrNull { it.pixelSize >= dimension } ?: AdsCardImageSize.LARGE
    }

}
