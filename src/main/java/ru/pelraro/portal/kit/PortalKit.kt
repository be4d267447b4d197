package ru.pelraro.portal.kit

import ru.pelraro.portal.app.adapter.TabAppAdapter

/**
 * What the portal kit holds: the tab apps of this build, handed over at the start
 * (SetUpPortalKit), the first one the home of the portal.
 */
object PortalKit {

    private var apps: List<TabAppAdapter> = emptyList()

    @JvmStatic
    fun setApps(apps: List<TabAppAdapter>) {
        this.apps = apps
    }

    @JvmStatic
    fun isAppAvailable(appId: String): Boolean = apps.any { it.appId() == appId }

    /**
     * The apps the portal shows as tabs: the home app, then those of [enabledAppIds] this build
     * holds, in the order held.
     */
    @JvmStatic
    fun getTabApps(enabledAppIds: Collection<String>): List<TabAppAdapter> =
        apps.filterIndexed { index, app -> index == 0 || app.appId() in enabledAppIds }
}
