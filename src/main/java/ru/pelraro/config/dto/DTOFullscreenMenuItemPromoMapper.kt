/*
 * Converts each full-screen menu promo DTO into a Configuration.FullscreenMenuItemPromo, keeping
 * the list's size and order.
 */
package ru.pelraro.config.dto

import java.util.concurrent.TimeUnit

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOFullscreenMenuItemPromoMapper : DTOMapper<List<DTOConfiguration.Config.FullscreenMenuItemPromos>,
        List<Configuration.FullscreenMenuItemPromo>> {

    private fun DTOConfiguration.Config.FullscreenMenuItemPromos.toPromo(): Configuration.FullscreenMenuItemPromo {
        // Arguments are positional; the interval goes from minutes to milliseconds, for example 15
        // becomes 900000, widened to Long first because toMillis takes a long.
        return Configuration.FullscreenMenuItemPromo(
            title,
            description,
            buttonText,
            maxShowingNumber,
            TimeUnit.MINUTES.toMillis(showingIntervalMinutes.toLong()),
            url
        )
    }

    override fun map(from: List<DTOConfiguration.Config.FullscreenMenuItemPromos>): List<Configuration.FullscreenMenuItemPromo> {
        return from.map { it.toPromo() }
    }
}
