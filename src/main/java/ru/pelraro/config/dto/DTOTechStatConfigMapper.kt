package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration.TechStatConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the sizes; forbidden key patterns that do not compile are left out.
 */
internal class DTOTechStatConfigMapper : DTOMapper<DTOConfiguration.Config.TechStats, TechStatConfig> {

    override fun map(from: DTOConfiguration.Config.TechStats): TechStatConfig =
        TechStatConfig(from.activityBundleConsiderableSize, from.fragmentBundleConsiderableSize, from.forbiddenKeyPatterns.mapNotNull { try { Pattern.compile(it) } catch (e: PatternSyntaxException) { null } })
}
