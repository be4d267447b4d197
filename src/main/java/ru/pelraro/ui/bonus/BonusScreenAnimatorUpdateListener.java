/*
 * Forwards each update of a ValueAnimator it is attached to into the static
 * BonusScreenFragment.onAnimatorUpdate, together with the stored fragment.
 */
package ru.pelraro.ui.bonus;

import android.animation.ValueAnimator;

final public class BonusScreenAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BonusScreenFragment fragment;

    public BonusScreenAnimatorUpdateListener(BonusScreenFragment bonusScreenFragment) {
        this.fragment = bonusScreenFragment;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator itself is passed on, not a value taken from it.
        BonusScreenFragment.onAnimatorUpdate(this.fragment, valueAnimator);
    }
}
