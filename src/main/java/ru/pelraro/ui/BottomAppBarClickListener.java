/*
 * Click listener that routes every click to the static BottomAppBarView.onBarClick, with the bar
 * it was built for and the clicked view.
 */
package ru.pelraro.ui;

import android.view.View;

public final class BottomAppBarClickListener implements View.OnClickListener {
    public final BottomAppBarView bottomAppBarView;

    public BottomAppBarClickListener(BottomAppBarView bottomAppBarView) {
        this.bottomAppBarView = bottomAppBarView;
    }

    @Override
    public final void onClick(View view) {
        BottomAppBarView.onBarClick(this.bottomAppBarView, view);
    }
}
