package ru.pelraro.ui.bottombar;

import android.view.View;

/**
 * Hides a bar at the bottom of a screen by moving it down by its own height, and shows it again.
 * It follows the bar's layout, so a hidden bar stays hidden when its height changes.
 */
public class HideViewDelegate {

    private final View view;
    private boolean hidden;

    public HideViewDelegate(View view) {
        this.view = view;
        view.addOnLayoutChangeListener(new HideViewDelegateLayoutListener(this));
    }

    public void hide() {
        hidden = true;
        view.setTranslationY(view.getHeight());
    }

    public void show() {
        hidden = false;
        view.setTranslationY(0);
    }

    static void onLayoutChanged(HideViewDelegate delegate, View view, int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (delegate.hidden && bottom - top != oldBottom - oldTop) {
            view.setTranslationY(bottom - top);
        }
    }
}
