package ru.pelraro.portal.kit.routing

import android.net.Uri
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.routing.RoutedFrom

/**
 * Opens portal apps by their links.
 */
object PortalNavigationHelper {

    /**
     * Routes [link]; [internal] tells that it comes from inside the apps.
     */
    @JvmStatic
    fun openApp(link: String, internal: Boolean) {
        Portal.getRouter().open(Uri.parse(link), RoutedFrom("app", internal))
    }
}
