package ru.pelraro.portal.kit.navigation.portal

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.navigation.core.NavigationListener

/**
 * Switches between the tab apps of the portal, keeping the home app under the current one.
 */
interface PortalNavController {

    val homeScreen: TabAppAdapter?

    val currentScreen: TabAppAdapter?

    fun setHomeScreen(value: TabAppAdapter)

    fun openScreen(destination: TabAppAdapter)

    fun openAppsChooser()

    fun addNavigationListener(listener: NavigationListener<TabAppAdapter>)
}
