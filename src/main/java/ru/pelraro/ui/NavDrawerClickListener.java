/*
 * Click listener that passes the clicked view, with the activity and NavDrawerResolver captured at
 * construction, to the static BottomAppBarView.onNavDrawerClick; no bar instance takes part in
 * this path.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.view.View;

public final class NavDrawerClickListener implements View.OnClickListener {
    public final Activity activity;
    public final NavDrawerResolver navDrawerResolver;

    public NavDrawerClickListener(Activity activity, NavDrawerResolver navDrawerResolver) {
        this.activity = activity;
        this.navDrawerResolver = navDrawerResolver;
    }

    @Override
    public final void onClick(View view) {
        BottomAppBarView.onNavDrawerClick(this.activity, this.navDrawerResolver, view);
    }
}
