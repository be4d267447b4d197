/*
 * Copies the status block of the meta thread section into MetaThreadsStatus.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.MetaThreadsStatus
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Reads the meta threads status section.
 */
internal class DTOMetaThreadsStatusMapper : DTOMapper<DTOConfiguration.Config.MetaThreadConfig, MetaThreadsStatus> {

    /**
     * All four values come from from.status, none from the enclosing section.
     */
    override fun map(from: DTOConfiguration.Config.MetaThreadConfig): MetaThreadsStatus =
        with(from.status) { MetaThreadsStatus(forceEnabled, forceDisabled, useUiFlag, defaultPolicy) }
}
