/*
 * Makes the status bar transparent and lets the window's content lay out beneath it, then leaves
 * the icon colour to the theme through StatusBarConfigurator.applyThemeIcons.
 */
package ru.pelraro.ui.fragments.view.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * The mail list screens draw their theme background under a transparent status bar.
 */
object SlideStackStatusBar : StatusBarConfigurator {

    @Suppress("DEPRECATION")
    override fun apply(activity: Activity) {
        val window = activity.window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val decorView = window.decorView
        // The flags are ORed into the current ones, so settings made earlier stay, and
        // applyThemeIcons afterwards only adds or clears the light-status-bar flag.
        decorView.systemUiVisibility = decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        StatusBarConfigurator.applyThemeIcons(activity)
    }
}
