package ru.pelraro.ui.fragments.utils;

import android.view.View;

/**
 * Slides a bottom view out of sight and back. hide and show return false when an animation is
 * already running, so the caller can keep its own state.
 */
public class ViewHidingHelper {

    private final View view;
    private boolean animating;

    public ViewHidingHelper(View view) {
        this.view = view;
    }

    public boolean hide() {
        if (animating) {
            return false;
        }
        animating = true;
        view.animate().translationY(view.getHeight()).withEndAction(() -> {
            view.setVisibility(View.GONE);
            animating = false;
        }).start();
        return true;
    }

    public boolean show() {
        if (animating) {
            return false;
        }
        animating = true;
        view.setVisibility(View.VISIBLE);
        view.animate().translationY(0).withEndAction(() -> animating = false).start();
        return true;
    }
}
