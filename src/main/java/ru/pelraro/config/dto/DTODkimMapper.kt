package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.DKIMWarning

/**
 * Matches the enum names ignoring case; anything else turns the warning OFF.
 */
internal class DTODkimMapper : DTOMapper<String, DKIMWarning> {

    override fun map(from: String): DKIMWarning =
        DKIMWarning.values().firstOrNull { it.name.equals(from, ignoreCase = true) } ?: DKIMWarning.OFF
}
