package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.SoundKey

/**
 * Keeps the sound keys the app knows, matched by their key; unknown names are dropped.
 */
internal class DTOSoundsMapper : DTOMapper<List<String>, Set<SoundKey>> {

    override fun map(from: List<String>): Set<SoundKey> =
        SoundKey.values().filter { key -> from.any { it.equals(key.name, ignoreCase = true) } }.toSet()
}
