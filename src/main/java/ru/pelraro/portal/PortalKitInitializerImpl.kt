/*
 * Builds a PortalKitConfiguration from resolvers and settings supplied by the host application.
 */
package ru.pelraro.portal

import android.app.Application
import ru.pelraro.calendar.api.tools.CalendarTools
import ru.pelraro.portal.app.adapter.logger.Logger
import ru.pelraro.portal.kit.config.AppAdapterResolver
import ru.pelraro.portal.kit.config.MarusiaHostResolver
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration
import ru.pelraro.portal.kit.config.search.SearchHostResolver
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration

class PortalKitInitializerImpl() {
    fun createConfiguration(app: Application,
        isDebug: Boolean,
        appAdapterResolver: AppAdapterResolver,
        marusiaHostResolver: MarusiaHostResolver,
        configuration: PortalMailAppConfiguration,
        searchHostResolver: SearchHostResolver,
        logger: Logger,
        calendarTool: CalendarTools
    ): PortalKitConfiguration {
        // Only the app adapter from appAdapterResolver is read, and it becomes the single element
        // of a mutable list. Every other configuration argument is a zero, an empty string or an
        // empty collection.
        return PortalKitConfiguration(0, "", mutableListOf(appAdapterResolver.getAppAdapter()), "", listOf(), listOf(), setOf(), listOf())
    }

}
