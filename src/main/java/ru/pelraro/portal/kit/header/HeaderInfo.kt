package ru.pelraro.portal.kit.header

import ru.pelraro.portal.kit.theme.ThemeBean

/**
 * The portal header of a host activity: the theme its bars take. A changed theme is passed on to
 * [onThemeChanged]; setting the same theme again does nothing.
 */
class HeaderInfo(private val onThemeChanged: (ThemeBean) -> Unit) {

    private var themeBean: ThemeBean? = null

    fun setThemeBean(theme: ThemeBean) {
        if (theme != themeBean) {
            themeBean = theme
            onThemeChanged(theme)
        }
    }
}
