/*
 * A plain View draws one white circle in its centre. animateCircle runs a 0-to-1 animator, and
 * each frame goes to updateCircle, which interpolates radius and alpha and then redraws.
 */
package ru.pelraro.ui.fragments.mailbox.promodialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The growing circle behind a promo: radius and transparency are animated together.
 */
public class BackgroundPromoCircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Zero until the first animation frame, so nothing shows before animateCircle.
     */
    private float radius;

    public BackgroundPromoCircleView(Context context) {
        this(context, null);
    }

    public BackgroundPromoCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void animateCircle(int startRadius, int startAlpha, int endRadius, int endAlpha, long duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new PromoCircleAnimatorUpdateListener(this, startRadius, startAlpha, endRadius, endAlpha));
        animator.start();
    }

    public static void updateCircle(BackgroundPromoCircleView view, int startRadius, int startAlpha, int endRadius,
                                    int endAlpha, ValueAnimator animator) {
        // Both values move linearly with the same fraction. For example, a radius from 0 to 100 at
        // fraction 0.25 gives 25, and an alpha from 0 to 255 at fraction 0.5 gives 127, since the
        // cast truncates 127.5.
        float fraction = animator.getAnimatedFraction();
        view.radius = startRadius + (endRadius - startRadius) * fraction;
        view.paint.setAlpha((int) (startAlpha + (endAlpha - startAlpha) * fraction));
        view.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The circle is centred, so a radius bigger than half the view is clipped at its edges.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
