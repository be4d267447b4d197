/*
 * Converts each links replacement rule into a private data class that implements
 * LinksReplacementRule, rebuilding its conditions from type, name and value.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.LinksReplacementRule
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies each rule with its conditions.
 */
internal class DTOLinksReplacementRulesMapper : DTOMapper<List<DTOConfiguration.Config.LinksReplacementRule>, List<LinksReplacementRule>> {

    /**
     * Condition order follows items1, and params and url are passed through unchanged.
     */
    override fun map(from: List<DTOConfiguration.Config.LinksReplacementRule>): List<LinksReplacementRule> =
        from.map { Rule(it.items1.map { c -> Condition(c.type, c.name, c.value) }, it.params, it.name, it.url) }

    /**
     * Equality covers the conditions, params, name and URL, so identical rules compare equal.
     */
    private data class Rule(
        private val conditions: List<Condition>,
        private val params: Map<String, String>,
        private val name: String,
        private val url: String
    ) : LinksReplacementRule {
        override fun getConditions() = conditions
        override fun getParams() = params
        override fun getName() = name
        override fun getUrl() = url
    }
}
