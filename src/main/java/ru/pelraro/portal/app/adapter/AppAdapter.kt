package ru.pelraro.portal.app.adapter

/**
 * An app of the portal, as the portal kit sees it.
 */
interface AppAdapter {

    /**
     * The app's name, used in logs.
     */
    fun appName(): String
}
