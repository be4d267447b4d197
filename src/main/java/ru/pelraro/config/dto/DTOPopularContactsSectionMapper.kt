/*
 * Builds the popular contact section config from the whole configuration, reading only its
 * popularContactSection part.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.PopularContactSectionConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the popular_contact_section section.
 */
internal class DTOPopularContactsSectionMapper : DTOMapper<DTOConfiguration.Config, PopularContactSectionConfig> {

    /**
     * The enabled flag and the contacts amount pass through unchanged, and no bounds are applied
     * to the amount.
     */
    override fun map(from: DTOConfiguration.Config): PopularContactSectionConfig =
        PopularContactSectionConfig(from.popularContactSection.isEnabled, from.popularContactSection.contactsAmount)
}
