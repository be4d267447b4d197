package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * An empty or broken pattern gives null.
 */
internal class DTOPatternMapper : DTOMapper<String, Pattern?> {

    override fun map(from: String): Pattern? =
        if (from.isEmpty()) null else try { Pattern.compile(from) } catch (e: PatternSyntaxException) { null }
}
