package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

/**
 * Compiles each trusted URL pattern under its name. A pattern that does not compile is left out.
 */
internal class DTOTrustedUrlsMapper : DTOMapper<Map<String, String>, Map<String, Pattern>> {

    override fun map(from: Map<String, String>): Map<String, Pattern> =
        from.mapNotNull { (name, regexp) -> compileOrNull(regexp)?.let { name to it } }.toMap()

    private fun compileOrNull(regexp: String): Pattern? = try { Pattern.compile(regexp) } catch (e: PatternSyntaxException) { null }
}
