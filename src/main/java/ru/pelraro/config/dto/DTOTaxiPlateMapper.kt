/*
 * Converts taxi plate entries into TaxiPlateConfig values, one per entry, and resolves both
 * parameter name lists through params.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.TaxiPlateConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Template parameters are kept when their name is a known parameter, ignoring case.
 */
internal class DTOTaxiPlateMapper : DTOMapper<List<DTOConfiguration.Config.TaxiV2>, List<TaxiPlateConfig>> {

    override fun map(from: List<DTOConfiguration.Config.TaxiV2>): List<TaxiPlateConfig> =
        from.map {
            // Locales, URL templates and package name pass through unchanged. The order-taxi
            // params and open-market params are resolved separately.
            TaxiPlateConfig(it.activeLocales, it.templateUrlOrderTaxi, params(it.templateOrderParams),
                it.templateUrlOpenMarket, it.packageName, params(it.templateOpenMarketParams))
        }

    /**
     * Unknown names are dropped, while order and repeats are kept, so an empty list gives no
     * params.
     */
    private fun params(names: List<String>): List<TaxiPlateConfig.TemplateParam> =
        names.mapNotNull { name -> TaxiPlateConfig.TemplateParam.values().firstOrNull { it.name.equals(name, ignoreCase = true) } }
}
