/*
 * Drives a circle animation on BackgroundPromoCircleView: on every ValueAnimator frame it passes
 * the fixed start and end radius and alpha, plus the animator carrying current progress, to
 * BackgroundPromoCircleView.updateCircle.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog;

import android.animation.ValueAnimator;

public final class PromoCircleAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int endAlpha;
    public final int endRadius;
    public final int startAlpha;
    public final int startRadius;
    public final BackgroundPromoCircleView view;

    /**
     * Argument order is start radius, start alpha, end radius, end alpha; swapping a radius with
     * an alpha still compiles but animates the wrong property.
     */
    public PromoCircleAnimatorUpdateListener(BackgroundPromoCircleView backgroundPromoCircleView, int startRadius, int startAlpha, int endRadius, int endAlpha) {
        this.view = backgroundPromoCircleView;
        this.startRadius = startRadius;
        this.startAlpha = startAlpha;
        this.endRadius = endRadius;
        this.endAlpha = endAlpha;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        BackgroundPromoCircleView.updateCircle(this.view, this.startRadius, this.startAlpha, this.endRadius, this.endAlpha, animator);
    }
}
