/*
 * Routes clicks to BonusWelcomeFragment.onViewClick with the stored fragment and the clicked view;
 * because the view is passed through, one listener can serve several views.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

final public class BonusWelcomeFragmentClickListener implements View.OnClickListener {
    public final BonusWelcomeFragment fragment;

    public BonusWelcomeFragmentClickListener(BonusWelcomeFragment bonusWelcomeFragment) {
        this.fragment = bonusWelcomeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BonusWelcomeFragment.onViewClick(this.fragment, view);
    }
}
