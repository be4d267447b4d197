package ru.pelraro.logic.design

import android.content.Context

/**
 * The app's design: for now its themes.
 */
class DesignManager(context: Context) {

    private val themeManager = ThemeManager(context.applicationContext)

    fun getThemeManager(): ThemeManager = themeManager
}
