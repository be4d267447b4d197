package ru.pelraro.portal.kit

import ru.pelraro.portal.app.adapter.TabAppAdapter

/**
 * Shows the fragment of a tab app in the portal activity.
 */
interface PortalKitFragmentsManager {
    fun showFragment(appAdapter: TabAppAdapter)
}
