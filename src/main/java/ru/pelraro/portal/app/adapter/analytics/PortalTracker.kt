package ru.pelraro.portal.app.adapter.analytics

/**
 * Tells the portal when an app has shown its content.
 */
interface PortalTracker {
    fun onAppContentLoaded(appId: String)
}
