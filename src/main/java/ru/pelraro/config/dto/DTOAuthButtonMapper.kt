/*
 * Wraps the OAuth button's filled and rounded flags in a private data class that implements
 * OAuthButtonAppearance.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.OAuthButtonAppearance
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the button look.
 */
internal class DTOAuthButtonMapper : DTOMapper<DTOConfiguration.Config.OAuthButtonConfig, OAuthButtonAppearance> {

    override fun map(from: DTOConfiguration.Config.OAuthButtonConfig): OAuthButtonAppearance =
        Appearance(from.isFilled, from.isRounded)

    /**
     * Equality comes from the two flags, so two mappings of the same config compare equal.
     */
    private data class Appearance(private val filled: Boolean, private val rounded: Boolean) : OAuthButtonAppearance {
        override fun isFilled() = filled
        override fun isRounded() = rounded
    }
}
