/*
 * Builds one Distributor per anchor from its name and a map of variable names to patterns.
 */
package ru.pelraro.config.dto

import ru.pelraro.logic.content.Distributor
import ru.pelraro.mailapp.DTOConfiguration

/**
 * One distributor per anchor, with its name/pattern variables.
 */
internal class DTODistributorMapper : DTOMapper<List<DTOConfiguration.Config.DistributorAnchores>, List<Distributor>> {

    /**
     * associate keeps the last pair for a repeated variable name, so later entries override
     * earlier ones.
     */
    override fun map(from: List<DTOConfiguration.Config.DistributorAnchores>): List<Distributor> =
        from.map { anchor -> Distributor(anchor.name, anchor.variables.associate { it.name to it.pattern }) }
}
