/*
 * Passes every layout change of a view it observes, with its new and old bounds, unchanged to the
 * static HideViewDelegate.onLayoutChanged together with the stored delegate.
 */
package ru.pelraro.ui.bottombar;

import android.view.View;

final public class HideViewDelegateLayoutListener implements View.OnLayoutChangeListener {
    public final HideViewDelegate delegate;

    public HideViewDelegateLayoutListener(HideViewDelegate hideViewDelegate) {
        this.delegate = hideViewDelegate;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The argument order matches Android's callback: the new left, top, right and bottom come
        // first, then the old ones.
        HideViewDelegate.onLayoutChanged(this.delegate, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
