package ru.pelraro.ui.portal

import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * In the portal the host moves the toolbar, so the mail screens' toolbar animator does nothing;
 * the toolbar counts as expanded.
 */
class EmptyToolbarAnimator : ToolBarAnimator {

    override fun setVisible(visible: Boolean, animate: Boolean) {}

    override fun show(expanded: Boolean, animate: Boolean) {}

    override fun updateState(expanded: Boolean, closable: Boolean) {}

    override fun isExpanded(): Boolean = true

    override fun update() {}

    override fun reset() {}

    override fun addAction(action: ToolBarAnimator.Action) {}
}
