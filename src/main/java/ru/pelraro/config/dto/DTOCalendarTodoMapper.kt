/*
 * Maps the calendar and tasks section into CalendarTodoConfig. Every regex list, including the one
 * inside the offline mode block, goes through patterns(), which compiles each entry. Entries that
 * fail to compile are dropped one at a time, and each failure sends an analytics event, so one
 * mapping can send several.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import ru.pelraro.config.Configuration.CalendarTodoConfig.CalendarOfflineMode
import ru.pelraro.config.Configuration.CalendarTodoConfig
import ru.pelraro.mailapp.AnalyticsSender
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Copies the calendar and tasks section. A URL pattern that does not compile is left out and
 * reported to analytics.
 */
internal class DTOCalendarTodoMapper(private val analyticsSender: AnalyticsSender) : DTOMapper<DTOConfiguration.Config.CalendarTodo, CalendarTodoConfig> {

    /**
     * patterns() runs four times, once per regex list. A bad regex in one list removes only that
     * entry and does not affect the other lists.
     */
    override fun map(from: DTOConfiguration.Config.CalendarTodo): CalendarTodoConfig =
        CalendarTodoConfig(from.isTasksEnabled, from.portalTasksUrl, from.isCalendarEnabled, from.portalCalendarUrl,
            from.calendarNewEventUrl, patterns(from.criticalUrlRegexps), patterns(from.portalCriticalUrlRegexps),
            from.enabledViewsInCalendar,
            with(from.calendarOfflineMode) { CalendarOfflineMode(isEnabled, interceptRequestUrls, patterns(criticalUrlRegexps)) },
            patterns(from.portalAuthFailedUrlsRegexps), from.calendarUrls, from.isOpenMessageDeeplinkEnabled,
            from.isOpenAttachDeeplinkEnabled, from.isCreateEventFromMessageEnabled, from.isCreateEventFromThirdPartyAppsEnabled)

    /**
     * Keeps the order of the regexes that compile. For example, ["a+", "("] yields a list with
     * only the a+ pattern, and one event is sent for "(".
     */
    private fun patterns(regexps: List<String>): List<Pattern> = regexps.mapNotNull {
        try {
            Pattern.compile(it)
        } catch (e: PatternSyntaxException) {
            // The event carries the failing regex text under the key "regexp", so each dropped
            // entry can be identified.
            analyticsSender.sendEvent("calendar_config_invalid_regexp", mapOf("regexp" to it))
            null
        }
    }
}
