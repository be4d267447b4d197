package ru.pelraro.ui

import ru.pelraro.ui.fragments.view.toolbar.massoperations.MassOperationsToolBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.massoperations.ToolbarConfiguration
import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * A bar at the bottom of the mail list (the mass operations toolbar) that follows the list's
 * scrolling and shows the actions of the list's state.
 */
interface PositionableView {

    fun setPositionListener(listener: PositionListener?)

    fun setActionsCallback(callback: MassOperationsToolBar.ActionsCallback?)

    fun setExtraDataSupplier(supplier: MassOperationsToolBarConfigurator.ExtraDataSupplier?)

    /**
     * Shows the actions of the configuration for the list's state: mass operations on, emails in
     * the list, emails on the server.
     */
    fun update(animator: ToolBarAnimator?, massOperationsEnabled: Boolean, hasEmails: Boolean,
               hasEmailsOnServer: Boolean, configuration: ToolbarConfiguration)

    fun updateState(animator: ToolBarAnimator?, massOperationsEnabled: Boolean, hasEmails: Boolean,
                    hasEmailsOnServer: Boolean, configuration: ToolbarConfiguration) =
        update(animator, massOperationsEnabled, hasEmails, hasEmailsOnServer, configuration)

    fun updateConfiguration(configuration: ToolbarConfiguration)

    fun hide(animator: ToolBarAnimator?)

    /**
     * Told how far the bar is moved from its place.
     */
    interface PositionListener {
        fun onPositionChanged(offset: Int)
    }
}
