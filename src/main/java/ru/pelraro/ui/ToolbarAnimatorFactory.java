package ru.pelraro.ui;

import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * A screen whose toolbar hides and shows with the scrolling of its content.
 */
public interface ToolbarAnimatorFactory {

    ToolBarAnimator getToolBarAnimator();

    /**
     * Two names of one call; a screen implements one.
     */
    default ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate() {
        return getInnerScrollListenerDelegate();
    }

    default ToolBarAnimator.InnerScrollListenerDelegate getInnerScrollListenerDelegate() {
        return getScrollListenerDelegate();
    }

    default ToolBarAnimator getToolbarAnimator() {
        return getToolBarAnimator();
    }

    default ToolBarAnimator createToolbarAnimator() {
        return getToolBarAnimator();
    }

    default ToolBarAnimator.InnerScrollListenerDelegate createScrollListenerDelegate() {
        return getScrollListenerDelegate();
    }
}
