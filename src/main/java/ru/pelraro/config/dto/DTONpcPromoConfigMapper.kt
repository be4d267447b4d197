/*
 * Copies the NPC promo flag and period into NpcPromoConfig, converting period with toInt().
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.NpcPromoConfig
import ru.pelraro.mailapp.DTOConfiguration

internal class DTONpcPromoConfigMapper : DTOMapper<DTOConfiguration.Config.NpcPromo, NpcPromoConfig> {

    override fun map(from: DTOConfiguration.Config.NpcPromo) = NpcPromoConfig(
        from.isEnabled,
        from.period.toInt()
    )
}
