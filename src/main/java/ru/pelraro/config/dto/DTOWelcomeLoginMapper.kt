package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.WelcomeLoginScreen
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.ui.auth.welcome.IconType

/**
 * The icon type is matched by name ignoring case; anything else is the first icon type.
 */
internal class DTOWelcomeLoginMapper : DTOMapper<DTOConfiguration.Config.WelcomeLoginScreen, WelcomeLoginScreen> {

    override fun map(from: DTOConfiguration.Config.WelcomeLoginScreen): WelcomeLoginScreen =
        WelcomeLoginScreen(from.isEnabled, from.isEnabledWithCheckWasLogin, IconType.values().firstOrNull { it.name.equals(from.iconType, ignoreCase = true) } ?: IconType.values()[0])
}
