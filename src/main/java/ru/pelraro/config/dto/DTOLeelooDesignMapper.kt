/*
 * Copies the single accounts chooser cycle flag into LeelooDesign.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.LeelooDesign
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the leeloo_design section.
 */
internal class DTOLeelooDesignMapper : DTOMapper<DTOConfiguration.Config.LeelooDesign, LeelooDesign> {

    /**
     * No other field of the section is read here.
     */
    override fun map(from: DTOConfiguration.Config.LeelooDesign): LeelooDesign =
        LeelooDesign(from.isAccountsChooserCycleEnabled)
}
