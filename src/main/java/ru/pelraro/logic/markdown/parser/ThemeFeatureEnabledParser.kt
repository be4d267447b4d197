/*
 * Answers "/ui/themes/available" with whether the themes feature is enabled for the current auth
 * token. Unlike the other parsers, it extends RegexVariableParser and keeps its own context for
 * that lookup.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.content.MailFeature
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable

class ThemeFeatureEnabledParser(private val context: Context) : RegexVariableParser("/ui/themes/available") {

    companion object {}

    override fun onMatched(matcher: Matcher?): Variable {
        val manager = CommonDataManager.getInstance(context)
        return BooleanVariable(manager.isFeatureEnabledFor(manager.authToken, MailFeature.THEMES, context))
    }
}
