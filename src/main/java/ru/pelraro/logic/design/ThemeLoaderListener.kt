package ru.pelraro.logic.design

import ru.pelraro.portal.kit.theme.ThemeBean

/**
 * A screen that shows the loaded theme.
 */
interface ThemeLoaderListener {
    fun applyThemeBean(theme: ThemeBean)
}
