/*
 * Copies the last seen flags and the update TTL into UsersLastSeenConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.UsersLastSeenConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the last_seen section.
 */
internal class DTOLastSeenConfigMapper : DTOMapper<DTOConfiguration.Config.LastSeen, UsersLastSeenConfig> {

    /**
     * lastSeenUpdateTtl passes through unchanged, in whatever unit it is configured.
     */
    override fun map(from: DTOConfiguration.Config.LastSeen): UsersLastSeenConfig =
        UsersLastSeenConfig(from.isEnabled, from.isInAddressBookEnabled, from.isInContactInfoEnabled, from.lastSeenUpdateTtl)
}
