/*
 * Builds the swipe-right quick action config from the quickActionSwipeRight part of the
 * configuration.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.QuickActionSwipeRightConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * The default action names a QuickAction, ignoring case; anything else is NONE.
 */
internal class DTOQuickActionSwipeRightMapper : DTOMapper<DTOConfiguration.Config, QuickActionSwipeRightConfig> {

    override fun map(from: DTOConfiguration.Config): QuickActionSwipeRightConfig =
        with(from.quickActionSwipeRight) {
            // The three flags pass through unchanged. A default action that differs from a
            // constant's name only in case selects that constant, while an empty or misspelled
            // value falls back to NONE.
            QuickActionSwipeRightConfig(isEnabled, isVibrate, isEnabledForCustomArchiveFolders,
                QuickActionSwipeRightConfig.QuickAction.values().firstOrNull { it.name.equals(defaultAction, ignoreCase = true) }
                    ?: QuickActionSwipeRightConfig.QuickAction.NONE)
        }
}
