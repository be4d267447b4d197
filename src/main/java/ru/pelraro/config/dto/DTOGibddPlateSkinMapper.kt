package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.GibddPlateSkin

/**
 * Reads the skin by its configured name, ignoring case; an unknown name gives COMPACT.
 */
internal class DTOGibddPlateSkinMapper : DTOMapper<String, GibddPlateSkin> {

    override fun map(from: String): GibddPlateSkin =
        runCatching { GibddPlateSkin.from(from) }.getOrDefault(GibddPlateSkin.COMPACT)
}
