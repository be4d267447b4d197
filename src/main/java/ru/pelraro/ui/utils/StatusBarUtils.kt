/*
 * Sets a screen's status bar to one colour.
 */
package ru.pelraro.ui.utils

import android.app.Activity
import android.view.WindowManager

/**
 * Colours the status bar of a screen.
 */
object StatusBarUtils {

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        // The window must draw the bar backgrounds for statusBarColor to show.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }
}
