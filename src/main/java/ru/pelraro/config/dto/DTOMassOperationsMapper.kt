package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.MassOperation
import ru.pelraro.config.Configuration.MassOperationToolBarConfiguration

/**
 * The main operation and the overflow are read by name; unknown overflow names are dropped.
 */
internal class DTOMassOperationsMapper : DTOMapper<DTOMassOperationsMapper.Actions, MassOperationToolBarConfiguration> {

    override fun map(from: DTOMassOperationsMapper.Actions): MassOperationToolBarConfiguration =
        MassOperationToolBarConfiguration(MassOperation.from(from.main), from.overflow.map { MassOperation.from(it) })

    /**
     * One mass operations variant: a main operation and its overflow, by name.
     */
    interface Actions {
        val main: String
        val overflow: List<String>
    }
}
