package ru.pelraro.portal.kit.theme

/**
 * A portal theme as applied to the bars of an app.
 */
data class ThemeBean(val id: String)
