package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.MassOperation
import ru.pelraro.config.Configuration.MassOperationToolBarConfiguration

/**
 * The main operation and the overflow are read by name, ignoring case; an unknown main operation
 * gives none and unknown overflow names are dropped.
 */
internal class DTOMassOperationsMapper : DTOMapper<DTOMassOperationsMapper.Actions, MassOperationToolBarConfiguration> {

    override fun map(from: DTOMassOperationsMapper.Actions): MassOperationToolBarConfiguration =
        MassOperationToolBarConfiguration(operation(from.main), from.overflow.mapNotNull { operation(it) })

    private fun operation(name: String): MassOperation? = runCatching { MassOperation.from(name) }.getOrNull()

    /**
     * One mass operations variant: a main operation and its overflow, by name.
     */
    interface Actions {
        val main: String
        val overflow: List<String>
    }
}
