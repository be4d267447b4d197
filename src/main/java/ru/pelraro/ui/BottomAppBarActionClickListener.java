/*
 * Click listener that passes the clicked view, with the bar and activity given at construction, to
 * the static BottomAppBarView.onActionClick; both fields stay fixed after the constructor.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.view.View;

public final class BottomAppBarActionClickListener implements View.OnClickListener {
    public final BottomAppBarView bottomAppBarView;
    public final Activity activity;

    public BottomAppBarActionClickListener(BottomAppBarView bottomAppBarView, Activity activity) {
        this.bottomAppBarView = bottomAppBarView;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BottomAppBarView.onActionClick(this.bottomAppBarView, this.activity, view);
    }
}
