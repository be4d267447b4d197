package ru.pelraro.logic.markdown.parser

import java.util.regex.Matcher
import java.util.regex.Pattern
import ru.pelraro.logic.markdown.variable.Variable

/**
 * Resolves the variable paths that match its pattern; the last path matched stays readable
 * through matchedRule.
 */
abstract class RegexVariableParser(regex: String) {

    private val pattern: Pattern = Pattern.compile(regex)
    private var matchedRule: String? = null

    /**
     * The variable of the path, or null when the path is not this parser's.
     */
    fun parse(path: String): Variable? {
        val matcher = pattern.matcher(path)
        if (!matcher.matches()) {
            return null
        }
        matchedRule = path
        return onMatched(matcher)
    }

    protected fun matchedRule(): String? = matchedRule

    protected abstract fun onMatched(matcher: Matcher?): Variable?
}
