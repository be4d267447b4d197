/*
 * Keeps the last request of each controller in a map and, after every change, derives the status
 * bar flag from all of them at once.
 */
package ru.pelraro.ui.bottomsheet

import android.app.Activity
import android.os.Build
import android.view.View

/**
 * Draws the status bar icons light while any controller asks for it, and dark (on Android M and
 * later) otherwise.
 */
class StatusBarIconManagerImpl(private val activity: Activity) : StatusBarIconManager {

    private val states = LinkedHashMap<String, Boolean>()

    override fun setIconVisible(controllerName: String, visible: Boolean) {
        states[controllerName] = visible
        apply()
    }

    /**
     * A controller that never asked counts as wanting light icons here, but as false in getState.
     */
    override fun isIconVisible(controllerName: String): Boolean = states[controllerName] ?: true

    override fun resetIcon(controllerName: String) {
        states.remove(controllerName)
        apply()
    }

    override fun setState(controllerName: String, state: Boolean) = setIconVisible(controllerName, state)

    override fun getState(controllerName: String): Boolean = states[controllerName] ?: false

    private fun apply() {
        // The light status bar flag exists from Android M on; earlier, the requests are still kept
        // but change nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        val decorView = activity.window.decorView
        // With no requests, or none true, the flag is set and the icons are dark; clearing it
        // gives light icons.
        val light = states.values.any { it }
        val flags = decorView.systemUiVisibility
        decorView.systemUiVisibility = if (light) {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
