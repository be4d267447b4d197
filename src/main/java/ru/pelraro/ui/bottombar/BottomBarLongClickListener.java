/*
 * Forwards long clicks to BottomBar.onItemLongClick with the view given at construction and the
 * view that was long-clicked.
 */
package ru.pelraro.ui.bottombar;

import android.view.View;

final public class BottomBarLongClickListener implements View.OnLongClickListener {
    public final View targetView;

    public BottomBarLongClickListener(View view) {
        this.targetView = view;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        // Under Android's contract, returning true consumes the long click.
        return BottomBar.onItemLongClick(this.targetView, view);
    }
}
