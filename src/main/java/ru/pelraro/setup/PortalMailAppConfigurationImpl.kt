/*
 * Adapts the app's Configuration and SearchConfig to the PortalMailAppConfiguration interface by
 * building one nested implementation per section at construction. Only the calendar section is
 * overridden here; the other sections are held in private fields. Most nested classes declare no
 * members of their own. Calendar values are read from config.calendarTodoConfig on each call, so
 * they reflect whatever that object holds at that moment.
 */
package ru.pelraro.setup

import java.util.regex.Pattern
import ru.pelraro.config.Configuration
import ru.pelraro.logic.search.SearchConfig
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration
import ru.pelraro.webcomponent.utils.WebViewLinkProvider

class PortalMailAppConfigurationImpl(
        config: Configuration,
        searchConfiguration: SearchConfig,
        webViewLinkProvider: WebViewLinkProvider
) : PortalMailAppConfiguration {

    private val generalConfiguration = GeneralConfigurationImpl(config)
    private val webViewConfiguration = WebViewConfigurationImpl(config, webViewLinkProvider)
    /**
     * This section is public and typed as the interface, while its sibling section objects stay
     * private.
     */
    override val calendarConfiguration: PortalMailAppConfiguration.CalendarConfiguration =
            CalendarConfigurationImpl(config)
    private val todoConfiguration = TodoConfigurationImpl(config)
    private val marusiaConfiguration = MarusiaConfigurationImpl(config)
    private val pulseConfiguration = PulseConfigurationImpl(config)
    private val cloudConfiguration = CloudConfigurationImpl(config)
    /**
     * Inside this initializer the name resolves to the constructor parameter, not to the property
     * being declared on this line.
     */
    private val searchConfiguration = SearchConfigImpl(searchConfiguration)

    class GeneralConfigurationImpl(private val config: Configuration)
        : PortalMailAppConfiguration.GeneralConfiguration

    class WebViewConfigurationImpl(private val config: Configuration,
                                   private val webViewLinkProvider: WebViewLinkProvider)
        : PortalMailAppConfiguration.WebViewConfiguration

    class CalendarConfigurationImpl(private val config: Configuration)
        : PortalMailAppConfiguration.CalendarConfiguration {

        /**
         * Each getter delegates straight to calendarTodoConfig and keeps no copy, so repeated
         * calls return whatever that config currently holds.
         */
        override fun getPortalCalendarUrl(): String = config.calendarTodoConfig.portalCalendarUrl

        override fun getCriticalUrlRegexps(): List<Pattern> = config.calendarTodoConfig.portalCriticalUrlRegexps

        /**
         * Creates a new offline-mode object on every call, and each instance reads the same shared
         * config.
         */
        override fun getOfflineModeConfiguration(): PortalMailAppConfiguration.CalendarOfflineModeConfiguration =
                MailCalendarOfflineModeConfiguration(config)
    }

    class MailCalendarOfflineModeConfiguration(private val config: Configuration)
        : PortalMailAppConfiguration.CalendarOfflineModeConfiguration {

        /**
         * Unlike the calendar-level list, these patterns come from the nested calendarOfflineMode
         * section.
         */
        override fun getCriticalUrlRegexps(): List<Pattern> =
                config.calendarTodoConfig.calendarOfflineMode.criticalUrlRegexps

        override fun getInterceptRequestUrls(): List<String> =
                config.calendarTodoConfig.calendarOfflineMode.interceptRequestUrls

    }

    class TodoConfigurationImpl(private val config: Configuration)
        : PortalMailAppConfiguration.TodoConfiguration

    class MarusiaConfigurationImpl(private val config: Configuration)
        : PortalMailAppConfiguration.MarusiaConfiguration

    class PulseConfigurationImpl(private val config: Configuration)
        : PortalMailAppConfiguration.PulseConfiguration

    class CloudConfigurationImpl(private val config: Configuration)
        : PortalMailAppConfiguration.CloudConfiguration

    private class NotificationsConfigurationImpl : PortalMailAppConfiguration.NotificationsConfiguration

    class SearchConfigImpl(private val config: SearchConfig)
        : PortalMailAppConfiguration.SearchConfiguration
}
