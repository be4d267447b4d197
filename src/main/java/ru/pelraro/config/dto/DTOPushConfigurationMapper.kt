/*
 * Converts push type entries into PushConfigurationType values, one per entry, in input order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.PushConfigurationType
import ru.pelraro.mailapp.DTOConfiguration

/**
 * One push configuration type per entry, as configured.
 */
internal class DTOPushConfigurationMapper : DTOMapper<List<DTOConfiguration.Config.PushTypes>, List<PushConfigurationType>> {

    /**
     * Type, channels, categories and folders pass through as they are; nothing is filtered or
     * deduplicated.
     */
    override fun map(from: List<DTOConfiguration.Config.PushTypes>): List<PushConfigurationType> =
        from.map { PushConfigurationType(it.type, it.channels, it.categories, it.folders) }
}
