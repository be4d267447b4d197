/*
 * Turns deep-link entries from the DTO configuration into MailAppDeepLink objects, keeping input
 * order and dropping bad entries. Each entry's pattern string is compiled first through
 * compilePattern, then its action and component are checked, and entries that pass both are
 * wrapped in MailAppDeepLinkImpl. Both failure paths write to the shared companion log.
 */
package ru.pelraro.config.dto

import java.util.Collections
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration
import ru.pelraro.config.Configuration.MailAppDeepLink
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "DTOMailAppDeepLinkMapper", logLevel = Level.D)
internal class DTOMailAppDeepLinkMapper :
    DTOMapper<List<DTOConfiguration.Config.MailAppDeepLink>, List<Configuration.MailAppDeepLink>> {

    /**
     * Immutable holder handed out by map; it only returns the values it was built with.
     */
    class MailAppDeepLinkImpl(
        private val pattern: Pattern,
        private val intentAction: String?,
        private val component: String?,
        private val paramsMapping: Map<String, String>,
        private val rulesName: String?
    ) : MailAppDeepLink {
        override fun getPattern() = pattern
        override fun getIntentAction() = intentAction
        override fun getComponent() = component
        override fun getParamsMapping() = paramsMapping
        override fun getRulesName() = rulesName
    }

    override fun map(from: List<DTOConfiguration.Config.MailAppDeepLink>): List<MailAppDeepLink> {
        val items = mutableListOf<MailAppDeepLink>()

        from.forEach { deepLink ->
            val linkPattern = deepLink.pattern.compilePattern() ?: return@forEach
            val intentAction = deepLink.intentAction
            val component = deepLink.component
            val rulesName = deepLink.rulesName
            // At least one of action or component must have text; the other may stay null or blank
            // and is stored as is.
            if (intentAction.isNullOrBlank() && component.isNullOrBlank()) {
                log.e("Either action or component must not be empty! ")
                return@forEach
            }

            items.add(
                MailAppDeepLinkImpl(
                    pattern = linkPattern,
                    intentAction = intentAction,
                    component = component,
                    paramsMapping = deepLink.paramsMapping,
                    rulesName = rulesName
                )
            )
        }

        // Read-only view, so callers cannot add or remove links.
        return Collections.unmodifiableList(items)
    }

    private fun String.compilePattern(): Pattern? {
        return try {
            Pattern.compile(this)
        } catch (e: PatternSyntaxException) {
            log.e("Failed to parse URL pattern!", e)
            null
        }
    }

    companion object {
        private val log = Log.getLog(DTOMailAppDeepLinkMapper::class.java)
    }
}
