/*
 * Groups mass operation settings by meta thread. Each entry with a non-empty metaThread becomes
 * one MetaThreadMassOperation holding two operation sets, both produced by one shared
 * DTOMassOperationsMapper from the entry wrapped in DTOMassOperationsWithUnreadMapper and in
 * DTOMassOperationsWithoutUnreadMapper.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.MetaThreadMassOperation
import ru.pelraro.config.Configuration.MetaThreadMassOperationsConfig
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOMetaThreadMassOperationsMapper : DTOMapper<List<DTOConfiguration.Config.MassOperationsMetaThread>, MetaThreadMassOperationsConfig> {

    override fun map(from: List<DTOConfiguration.Config.MassOperationsMetaThread>): MetaThreadMassOperationsConfig {
        val massOperations = mutableListOf<MetaThreadMassOperation>()
        val mapper = DTOMassOperationsMapper()
        // Entries with an empty metaThread are skipped without logging, and the rest keep their
        // order.
        from.forEach { massOperation ->
            if (massOperation.metaThread.isEmpty()) return@forEach
            massOperations.add(
                MetaThreadMassOperation (
                    massOperation.metaThread,
                    mapper.map(DTOMassOperationsWithUnreadMapper(massOperation)),
                    mapper.map(DTOMassOperationsWithoutUnreadMapper(massOperation))
                )
            )
        }
        return MetaThreadMassOperationsConfig(massOperations)
    }
}
