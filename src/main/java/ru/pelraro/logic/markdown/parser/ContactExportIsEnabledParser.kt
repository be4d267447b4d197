/*
 * Answers the "/contact_export_is_enabled" variable with a boolean from the current
 * configuration's contacts-export settings. The value is read on every match and the matcher is
 * ignored, so configuration changes show up without rebuilding the parser.
 */
package ru.pelraro.logic.markdown.parser

import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.utils.Locator

class ContactExportIsEnabledParser(context: Context) :
    RegexParserWithContext("/contact_export_is_enabled", context) {
    companion object {}
    override fun onMatched(matcher: Matcher?): Variable? =
        BooleanVariable(
            Locator
                .locate(context, ConfigurationRepository::class.java)
                .configuration
                .contactsExportConfig
                .isEnabled
        )
}
