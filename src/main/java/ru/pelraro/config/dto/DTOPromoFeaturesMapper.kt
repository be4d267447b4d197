/*
 * Converts promo feature entries into PromoFeatureConfig values, matching each entry's location
 * name against the Location enum, ignoring case.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PromoFeatureConfig
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.mailapp.DTOConfiguration

/**
 * A promo of an unknown location is dropped.
 */
internal class DTOPromoFeaturesMapper : DTOMapper<List<DTOConfiguration.Config.PromoFeatureConfig>, List<PromoFeatureConfig>> {

    /**
     * The kept promos stay in input order, and mapNotNull removes the entries whose location
     * matched nothing.
     */
    override fun map(from: List<DTOConfiguration.Config.PromoFeatureConfig>): List<PromoFeatureConfig> =
        from.mapNotNull { promo ->
            PromoFeatureConfig.Location.values().firstOrNull { it.name.equals(promo.location, ignoreCase = true) }?.let {
                // Each condition is copied field by field into a markdown Condition, keeping its
                // type, name and value.
                PromoFeatureConfig(promo.name, it, promo.promotedViewId, promo.promoTextDynamicStringKey, promo.iconUrl,
                    promo.isArrowEnabled, promo.conditions.map { c -> Condition(c.type, c.name, c.value) })
            }
        }
}
