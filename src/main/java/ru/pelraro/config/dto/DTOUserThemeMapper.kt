/*
 * Maps user themes into UserThemeData, converting each theme's image sets through images.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.Theme
import ru.pelraro.config.Configuration.ThemeImages
import ru.pelraro.config.Configuration.UserThemeData
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies every theme with its light and dark images.
 */
internal class DTOUserThemeMapper : DTOMapper<DTOConfiguration.Config.UserThemes, UserThemeData> {

    /**
     * Themes and their image lists keep input order, and an empty theme list gives no themes.
     */
    override fun map(from: DTOConfiguration.Config.UserThemes): UserThemeData =
        UserThemeData(from.isEnabled, from.themes.map { theme ->
            Theme(theme.name, theme.lightImages.map { images(it) }, theme.darkImages.map { images(it) })
        })

    /**
     * Each image set copies its name and its four sizes, small through extra large, unchanged.
     */
    private fun images(images: DTOConfiguration.Config.UserThemes.ThemeImages) =
        ThemeImages(images.name, images.smallSize, images.normalSize, images.largeSize, images.xLargeSize)
}
