package ru.pelraro.portal.app.adapter.theme

/**
 * Told when the portal theme changes.
 */
interface ThemeChangeListener {
    fun onThemeChanged()
}
