package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.GibddPlateSkin

/**
 * Reads the skin by its configured name.
 */
internal class DTOGibddPlateSkinMapper : DTOMapper<String, GibddPlateSkin> {

    override fun map(from: String): GibddPlateSkin =
        GibddPlateSkin.from(from)
}
