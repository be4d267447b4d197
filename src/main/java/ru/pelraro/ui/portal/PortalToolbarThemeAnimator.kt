package ru.pelraro.ui.portal

import androidx.appcompat.app.ActionBar
import ru.pelraro.portal.app.adapter.theme.ThemeChangeListener
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration

/**
 * Restyles the mail toolbar the portal hosts when the portal theme changes: colours, the
 * navigation icon and, with search on, the menu that holds the search icon.
 */
class PortalToolbarThemeAnimator(
    private val actionBar: ActionBar,
    private val configuration: ThemeToolbarConfiguration,
    private val toolbarManager: ToolbarManager,
    private val searchEnabled: Boolean
) : ThemeChangeListener {

    override fun onThemeChanged() {
        toolbarManager.applyStyle()
        actionBar.setHomeAsUpIndicator(configuration.navigationIconRes)
        if (searchEnabled) {
            toolbarManager.invalidateMenu()
        }
    }
}
