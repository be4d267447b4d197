/*
 * Click listener that hands the clicked view, together with the validator, activity, resolver and
 * bar captured at construction, to the static BottomAppBarView.onAccountClick. It keeps no state
 * of its own beyond those four final references.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.view.View;

public final class BottomAppBarAccountClickListener implements View.OnClickListener {
    public final BottomAppBarView.AccountPopupValidator accountPopupValidator;
    public final Activity activity;
    public final NavDrawerResolver navDrawerResolver;
    public final BottomAppBarView bottomAppBarView;

    /**
     * All four references are stored as given; none is checked for null here.
     */
    public BottomAppBarAccountClickListener(BottomAppBarView.AccountPopupValidator accountPopupValidator, Activity activity, NavDrawerResolver navDrawerResolver, BottomAppBarView bottomAppBarView) {
        this.accountPopupValidator = accountPopupValidator;
        this.activity = activity;
        this.navDrawerResolver = navDrawerResolver;
        this.bottomAppBarView = bottomAppBarView;
    }

    @Override
    public final void onClick(View view) {
        BottomAppBarView.onAccountClick(this.accountPopupValidator, this.activity, this.navDrawerResolver, this.bottomAppBarView, view);
    }
}
