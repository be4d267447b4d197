package ru.pelraro.portal.kit.config

import java.util.regex.Pattern

/**
 * What the portal kit reads of the mail app's configuration, by section. The sections the kit
 * takes with their defaults have no members of their own.
 */
interface PortalMailAppConfiguration {

    val calendarConfiguration: CalendarConfiguration

    interface GeneralConfiguration

    interface WebViewConfiguration

    interface CalendarConfiguration {

        fun getPortalCalendarUrl(): String

        fun getCriticalUrlRegexps(): List<Pattern>

        fun getOfflineModeConfiguration(): CalendarOfflineModeConfiguration
    }

    interface CalendarOfflineModeConfiguration {

        fun getCriticalUrlRegexps(): List<Pattern>

        fun getInterceptRequestUrls(): List<String>
    }

    interface TodoConfiguration

    interface MarusiaConfiguration

    interface PulseConfiguration

    interface CloudConfiguration

    interface NotificationsConfiguration

    interface SearchConfiguration
}
