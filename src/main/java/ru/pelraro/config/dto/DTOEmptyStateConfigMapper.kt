/*
 * Copies three empty state flags into EmptyStateConfig, with no changes or defaults.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.EmptyStateConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the empty_state section.
 */
internal class DTOEmptyStateConfigMapper : DTOMapper<DTOConfiguration.Config.EmptyState, EmptyStateConfig> {

    /**
     * The order is animated states, pulse feed, then settings checkbox visibility.
     */
    override fun map(from: DTOConfiguration.Config.EmptyState): EmptyStateConfig =
        EmptyStateConfig(from.isUseAnimatedEmptyStates, from.isPulseFeedEnabled, from.isPulseFeedCheckboxInSettingsVisible)
}
