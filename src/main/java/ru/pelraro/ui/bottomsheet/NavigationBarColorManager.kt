package ru.pelraro.ui.bottomsheet

import android.app.Activity
import androidx.annotation.ColorInt

/**
 * Colours the navigation bar under a sheet and gives it back its colour when the sheet goes.
 */
class NavigationBarColorManager {

    private var savedColor: Int? = null

    fun setNavigationBarColor(@ColorInt color: Int, activity: Activity) {
        if (savedColor == null) {
            savedColor = activity.window.navigationBarColor
        }
        activity.window.navigationBarColor = color
    }

    fun restoreNavigationBarColor(activity: Activity) {
        savedColor?.let { activity.window.navigationBarColor = it }
        savedColor = null
    }
}
