/*
 * Forwards each global layout pass of the observed view tree to
 * BackDropBehavior.handleGlobalLayout, passing the behavior captured at construction.
 */
package ru.pelraro.ui.backdrop;

import android.view.ViewTreeObserver;

final public class BackDropBehaviorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Set once in the constructor; the listener keeps no other state.
     */
    public final BackDropBehavior behavior;

    public BackDropBehaviorLayoutListener(BackDropBehavior backDropBehavior) {
        this.behavior = backDropBehavior;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        BackDropBehavior.handleGlobalLayout(this.behavior);
    }
}
