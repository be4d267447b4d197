/*
 * Routes clicks on each view it is set on to the static BonusListFragment.onViewClick, passing the
 * stored fragment and the clicked view.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

final public class BonusListFragmentClickListener implements View.OnClickListener {
    public final BonusListFragment fragment;

    public BonusListFragmentClickListener(BonusListFragment bonusListFragment) {
        this.fragment = bonusListFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BonusListFragment.onViewClick(this.fragment, view);
    }
}
