package ru.pelraro.ui;

import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * A screen whose toolbar hides and shows with the scrolling of its content.
 */
public interface ToolbarAnimatorFactory {

    ToolBarAnimator getToolBarAnimator();

    ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate();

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
