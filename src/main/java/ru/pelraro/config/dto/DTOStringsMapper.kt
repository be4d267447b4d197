/*
 * Flattens the resource string groups into StringResEntry values.
 */
package ru.pelraro.config.dto

import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.mailapp.DTOConfiguration

/**
 * One entry per string key with its text.
 */
internal class DTOStringsMapper : DTOMapper<List<DTOConfiguration.Config.Resources.Strings>, Collection<StringResEntry>> {

    /**
     * Groups are walked in order. A key present in two groups yields two entries, since nothing
     * deduplicates here.
     */
    override fun map(from: List<DTOConfiguration.Config.Resources.Strings>): Collection<StringResEntry> =
        from.flatMap { strings -> strings.values.map { (key, text) -> StringResEntry(key, text) } }
}
