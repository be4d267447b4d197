package ru.pelraro.logic.markdown

import android.content.Context
import ru.pelraro.logic.markdown.parser.RegexVariableParser
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator

/**
 * Reads the rules of the plates: resolves a variable path ("/profile/box_quotas",
 * "/package/{name}/installed", ...) through the first parser whose pattern it matches, and
 * evaluates a rule expression, either a variable alone (true when it is true) or a variable
 * compared with a value ("/profile/box_quotas >= 80", "/package/com.example/installed == false").
 * Numbers compare as numbers, other values as text. A path no parser knows makes the rule false.
 * Served by the Locator.
 */
class MarkdownParser(private val parsers: List<RegexVariableParser>) {

    fun resolve(path: String): Variable? = parsers.firstNotNullOfOrNull { it.parse(path) }

    fun evaluate(expression: String): Boolean {
        val parts = EXPRESSION.matchEntire(expression.trim())?.groupValues ?: return false
        val value = resolve(parts[1])?.value ?: return false
        val expected = parts[3].trim()
        val order = if (value is Int) expected.toIntOrNull()?.let { value.compareTo(it) } else null
        return when (parts[2]) {
            "" -> value == true
            "==" -> order?.let { it == 0 } ?: (value.toString() == expected)
            "!=" -> order?.let { it != 0 } ?: (value.toString() != expected)
            ">" -> order != null && order > 0
            ">=" -> order != null && order >= 0
            "<" -> order != null && order < 0
            else -> order != null && order <= 0
        }
    }

    companion object {
        private val EXPRESSION = Regex("(.+?)\\s*(?:(==|!=|>=|<=|>|<)(.*))?")

        @JvmStatic
        fun from(context: Context): MarkdownParser = Locator.from(context).locate(MarkdownParser::class.java)
    }
}
