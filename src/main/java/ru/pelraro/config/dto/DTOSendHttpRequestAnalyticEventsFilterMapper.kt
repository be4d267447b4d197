/*
 * Compiles the configuration's HTTP request analytic event filters into regex patterns.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Compiles each filter; a broken one is left out.
 */
internal class DTOSendHttpRequestAnalyticEventsFilterMapper : DTOMapper<DTOConfiguration.Config, List<Pattern>> {

    /**
     * Only PatternSyntaxException is caught. The patterns keep input order, and an empty filter
     * list gives an empty list.
     */
    override fun map(from: DTOConfiguration.Config): List<Pattern> =
        from.sendHttpRequestAnalyticEventsFilter.mapNotNull { try { Pattern.compile(it) } catch (e: PatternSyntaxException) { null } }
}
