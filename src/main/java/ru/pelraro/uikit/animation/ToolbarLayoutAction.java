/*
 * Mirrors the toolbar's translation onto one view, animating only when the toolbar itself
 * animated.
 */
package ru.pelraro.uikit.animation;

import android.view.View;

/**
 * Moves a view (the expanded toolbar layout) together with the toolbar.
 */
public class ToolbarLayoutAction implements ToolBarAnimator.Action {

    private final View view;

    public ToolbarLayoutAction(View view) {
        this.view = view;
    }

    @Override
    public void onTranslationChanged(float translationY, boolean animate) {
        // Cancel so a running animation cannot overwrite a direct set.
        view.animate().cancel();
        if (animate) {
            // No duration is set, so the animator's default applies, not the toolbar's 200 ms.
            view.animate().translationY(translationY).start();
        } else {
            view.setTranslationY(translationY);
        }
    }
}
