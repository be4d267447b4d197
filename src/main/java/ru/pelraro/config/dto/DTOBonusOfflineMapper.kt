/*
 * Copies the bonus offline flags, URL and title into a private data class that implements
 * BonusOfflineSettings, field by field and with no defaults or checks.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.BonusOfflineSettings
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the bonus_offline section.
 */
internal class DTOBonusOfflineMapper : DTOMapper<DTOConfiguration.Config.BonusOffline, BonusOfflineSettings> {

    /**
     * Arguments are positional, and isEnabled goes last to match the constructor order below.
     * Swapping two Boolean arguments would still compile but would cross the flags.
     */
    override fun map(from: DTOConfiguration.Config.BonusOffline): BonusOfflineSettings =
        Settings(from.isPlateEnabled, from.isCardsEnabled, from.isPromoEnabled, from.url, from.title, from.isEnabled)

    /**
     * Equality spans all six fields, so settings mapped from identical sections compare equal.
     */
    private data class Settings(
        private val plateEnabled: Boolean,
        private val cardsEnabled: Boolean,
        private val promoEnabled: Boolean,
        private val url: String,
        private val title: String,
        private val enabled: Boolean
    ) : BonusOfflineSettings {
        override fun isPlateEnabled() = plateEnabled
        override fun isCardsEnabled() = cardsEnabled
        override fun isPromoEnabled() = promoEnabled
        override fun getUrl() = url
        override fun getTitle() = title
        override fun isEnabled() = enabled
    }
}
