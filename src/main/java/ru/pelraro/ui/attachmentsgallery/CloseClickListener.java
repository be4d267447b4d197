package ru.pelraro.ui.attachmentsgallery;

import android.view.View;

/**
 * Forwards layout changes of the animating view of an attachment page to
 * AttachFragment.handleLayoutChange with the new bounds.
 */
final public class CloseClickListener implements View.OnLayoutChangeListener {
    public final AttachFragment fragment;

    public CloseClickListener(AttachFragment attachFragment) {
        this.fragment = attachFragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                     int oldLeft, int oldTop, int oldRight, int oldBottom) {
        AttachFragment.handleLayoutChange(this.fragment, left, top, right, bottom);
    }
}
