/*
 * Routes clicks to BonusScreenFragment.onFirstButtonClick with the stored fragment and clicked
 * view; BonusScreenSecondClickListener is the counterpart that calls onSecondButtonClick.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

final public class BonusScreenClickListener implements View.OnClickListener {
    public final BonusScreenFragment fragment;

    public BonusScreenClickListener(BonusScreenFragment bonusScreenFragment) {
        this.fragment = bonusScreenFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BonusScreenFragment.onFirstButtonClick(this.fragment, view);
    }
}
