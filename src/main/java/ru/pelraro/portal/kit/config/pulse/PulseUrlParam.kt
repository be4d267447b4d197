package ru.pelraro.portal.kit.config.pulse

/**
 * Parameters the pulse (news feed) adds to its urls, matched by name from the configuration. None
 * is known to this build, so configured names map to none.
 */
enum class PulseUrlParam
