package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ThreadViewActionMode

/**
 * Matches the mode name ignoring case; anything else is NOTHING.
 */
internal class DTOThreadViewActionModeMapper : DTOMapper<String, ThreadViewActionMode> {

    override fun map(from: String): ThreadViewActionMode =
        ThreadViewActionMode.values().firstOrNull { it.name.equals(from, ignoreCase = true) } ?: ThreadViewActionMode.NOTHING
}
