/*
 * A navigation host for tab apps that exposes its portal navigation controller.
 */
package ru.pelraro.portal.kit.navigation.portal

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.kit.navigation.core.NavHost

interface PortalNavHost : NavHost<TabAppAdapter> {

    val navController: PortalNavController
}
