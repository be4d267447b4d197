package ru.pelraro.portal.app.adapter.routing

import android.net.Uri

/**
 * Gets the links routed to the app it was added for.
 */
interface RoutingObserver {
    fun onRoute(uri: Uri)
}
