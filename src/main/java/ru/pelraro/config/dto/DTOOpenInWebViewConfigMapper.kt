/*
 * Builds the open-in-WebView settings, compiling each URL string into a Pattern and collecting the
 * results in a set.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration.OpenInWebViewConfig
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOOpenInWebViewConfigMapper : DTOMapper<DTOConfiguration.Config.OpenInWebview, OpenInWebViewConfig> {

    /**
     * An invalid pattern does not stop the mapping; it is swapped for a pattern compiled from an
     * empty string, with nothing logged.
     */
    private fun compilePattern(pattern: String): Pattern =
        try {
            Pattern.compile(pattern)
        } catch (exception: PatternSyntaxException) {
            Pattern.compile("")
        }

    override fun map(from: DTOConfiguration.Config.OpenInWebview) = OpenInWebViewConfig(
        from.isEnabled,
        from.isCheckCert,
        from.urls
            .map(this@DTOOpenInWebViewConfigMapper::compilePattern)
            .toSet()
    )
}
