/*
 * Maps the new mail clipboard suggests into NewMailClipboardConfig, compiling each supported
 * keyboard regex.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration.NewMailClipboardConfig
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the new mail suggests; keyboard patterns that do not compile are left out.
 */
internal class DTONewMailClipboardMapper : DTOMapper<DTOConfiguration.Config.SuggestsFromClipboard, NewMailClipboardConfig> {

    /**
     * Only the newMailSuggests block of the section is read.
     */
    override fun map(from: DTOConfiguration.Config.SuggestsFromClipboard): NewMailClipboardConfig =
        with(from.newMailSuggests) {
            // A keyboard regex that fails to compile is dropped without any report, and the valid
            // ones keep their order. The TTLs and expiry time pass through unchanged.
            NewMailClipboardConfig(isEnabledForEmail, isEnabledForText, emailSuggestTtlInSeconds, textSuggestTtlInSeconds,
                clipboardExpiryTime, supportedKeyboards.mapNotNull { try { Pattern.compile(it) } catch (e: PatternSyntaxException) { null } })
        }
}
