/*
 * Routes clicks to BonusScreenFragment.onSecondButtonClick with the stored fragment and clicked
 * view; it is the counterpart of BonusScreenClickListener, which calls onFirstButtonClick.
 */
package ru.pelraro.ui.bonus;

import android.view.View;

final public class BonusScreenSecondClickListener implements View.OnClickListener {
    public final BonusScreenFragment fragment;

    public BonusScreenSecondClickListener(BonusScreenFragment bonusScreenFragment) {
        this.fragment = bonusScreenFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BonusScreenFragment.onSecondButtonClick(this.fragment, view);
    }
}
