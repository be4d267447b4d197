/*
 * Relays global layout passes to BackDropBehavior.handleScrollableLayout, pairing one behavior
 * with one ScrollableView so that a single listener registration gives the static handler both
 * objects.
 */
package ru.pelraro.ui.backdrop;

import android.view.ViewTreeObserver;

final public class ScrollableBackDropLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BackDropBehavior behavior;
    public final ScrollableView scrollableView;

    public ScrollableBackDropLayoutListener(BackDropBehavior backDropBehavior, ScrollableView scrollableView) {
        this.behavior = backDropBehavior;
        this.scrollableView = scrollableView;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Both fields are final, so every callback passes the same pair.
        BackDropBehavior.handleScrollableLayout(this.behavior, this.scrollableView);
    }
}
