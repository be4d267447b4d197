package ru.pelraro.portal.app.adapter

import androidx.fragment.app.Fragment

/**
 * An app that is shown as a tab of the portal.
 */
interface TabAppAdapter : AppAdapter {

    /**
     * The app's id: the tag of its fragment in the portal and the host of its portal links.
     */
    fun appId(): String

    /**
     * Makes the app's screen, shown while its tab is selected.
     */
    fun createFragment(): Fragment
}
