/*
 * Answers "/are_certificates_absent" with the SSL certificate manager's check for this context.
 * The manager is pulled from the web component on each match rather than kept in a field.
 */
package ru.pelraro.logic.markdown.parser

import android.app.Application
import android.content.Context
import java.util.regex.Matcher
import ru.pelraro.logic.markdown.variable.BooleanVariable
import ru.pelraro.logic.markdown.variable.Variable
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.setup.WebComponent
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

class SSLCertificatesInstalledParser(context: Context) : RegexParserWithContext("/are_certificates_absent", context) {

    companion object {}

    override fun onMatched(matcher: Matcher?): Variable {
        val sslCertificatesManager: SSLCertificatesManager = (context.applicationContext as Application).injectProperty<WebComponent, _>(WebComponent::sslCertificatesManager)
        return BooleanVariable(sslCertificatesManager.areCertificatesAbsent(context))
    }
}
