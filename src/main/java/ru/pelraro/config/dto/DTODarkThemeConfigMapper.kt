package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.DarkThemeConfig
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.DarkThemeUtils

/**
 * The default state names a DarkThemeSetting, ignoring case; anything else leaves the system choice
 * (null).
 */
internal class DTODarkThemeConfigMapper : DTOMapper<DTOConfiguration.Config.DarkTheme, DarkThemeConfig> {

    override fun map(from: DTOConfiguration.Config.DarkTheme): DarkThemeConfig =
        DarkThemeConfig(from.isDarkThemeEnabled, from.isAutoEnabled, DarkThemeUtils.DarkThemeSetting.values().firstOrNull { it.name.equals(from.defaultState, ignoreCase = true) })
}
