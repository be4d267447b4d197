package ru.pelraro.portal.app.adapter.routing

import android.net.Uri

/**
 * Routes portal links ("portal://<appId>/...") to the observers of the app they name.
 */
interface Router {

    fun route(uri: Uri)

    fun navigate(uri: Uri)

    fun open(uri: Uri, from: RoutedFrom)

    fun addObserver(appId: String, observer: RoutingObserver)

    fun removeObserver(appId: String, observer: RoutingObserver)
}
