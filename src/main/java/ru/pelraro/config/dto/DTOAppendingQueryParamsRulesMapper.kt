/*
 * Converts configured query-parameter rules into AppendingQueryParamsRule values held by a private
 * data class. Each rule's regex is compiled during mapping and its parameter names are turned into
 * a set.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import ru.pelraro.config.Configuration.AppendingQueryParamsRule
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies each rule; its pattern is compiled here.
 */
internal class DTOAppendingQueryParamsRulesMapper : DTOMapper<List<DTOConfiguration.Config.AppendingQueryParamsRule>, List<AppendingQueryParamsRule>> {

    /**
     * Pattern.compile throws PatternSyntaxException for a regex that does not compile, and nothing
     * here catches it. Because paramNames goes through toSet(), duplicate names collapse, so ["a",
     * "a", "b"] becomes {a, b}.
     */
    override fun map(from: List<DTOConfiguration.Config.AppendingQueryParamsRule>): List<AppendingQueryParamsRule> =
        from.map { Rule(it.url, Pattern.compile(it.pattern), it.paramNames.toSet(), it.params, it.name) }

    /**
     * Being a data class gives value equality over all five fields. Pattern uses identity
     * equality, so equal regex text compiled twice does not compare equal.
     */
    private data class Rule(
        private val url: String,
        private val pattern: Pattern,
        private val paramNames: Set<String>,
        private val params: Map<String, String>,
        private val name: String
    ) : AppendingQueryParamsRule {
        override fun getUrl() = url
        override fun getPattern() = pattern
        override fun getParamNames() = paramNames
        override fun getParams() = params
        override fun getName() = name
    }
}
