package ru.pelraro.ui.portal

import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * In the portal the scrolling of the mail list does not move the toolbar.
 */
class EmptyInnerScrollLListenerDelegate : ToolBarAnimator.InnerScrollListenerDelegate {

    override fun addShowRule(rule: ToolBarAnimator.ShowRule) {}

    override fun removeShowRule(rule: ToolBarAnimator.ShowRule) {}

    override fun onScrolled(direction: Int) {}

    override fun onScrollVisibilityChanged(areVisible: Boolean) {}
}
