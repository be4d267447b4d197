package ru.pelraro.config.dto

import ru.pelraro.data.cache.StringsMemcache
import ru.pelraro.mailapp.DTOConfiguration

/**
 * All dynamic strings by key; a later entry overrides an earlier one.
 */
internal class DTODynamicStringsMapper : DTOMapper<List<DTOConfiguration.Config.DynamicStrings>, StringsMemcache> {

    override fun map(from: List<DTOConfiguration.Config.DynamicStrings>): StringsMemcache =
        StringsMemcache(from.fold(mutableMapOf<String, String>()) { all, strings -> all.apply { putAll(strings.values) } })
}
