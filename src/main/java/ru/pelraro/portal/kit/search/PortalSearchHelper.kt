package ru.pelraro.portal.kit.search

import android.app.Activity
import android.net.Uri
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.features.SearchFromScreen

/**
 * Opens the portal search.
 */
object PortalSearchHelper {

    /**
     * Routes to the search app, naming the screen it was opened from.
     */
    @JvmStatic
    fun openSearch(activity: Activity, from: SearchFromScreen) {
        Portal.getRouter().route(Uri.parse("portal://search?from=" + from.name.lowercase()))
    }
}
