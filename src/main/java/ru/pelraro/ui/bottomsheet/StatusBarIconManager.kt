package ru.pelraro.ui.bottomsheet

/**
 * Several controllers (the backdrop, the bottom drawer, ...) each say by name whether they want
 * the status bar icons drawn light; the manager applies what they ask together.
 */
interface StatusBarIconManager {

    fun setIconVisible(controllerName: String, visible: Boolean)

    /** True when the controller has not said anything yet. */
    fun isIconVisible(controllerName: String): Boolean

    /** Forgets what the controller asked for. */
    fun resetIcon(controllerName: String)

    fun setState(controllerName: String, state: Boolean)

    fun getState(controllerName: String): Boolean
}
