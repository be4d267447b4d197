package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.utils.ViewUtils;

/**
 * Draws the orange counter of the list's toolbar: the figure in white on an orange badge at the
 * top right of the navigation icon (the same orange in the light and the dark theme); nothing
 * while the counter is zero.
 */
public class CounterDrawable extends Drawable {

    private static final int TEXT_SIZE_DP = 10;
    private static final int BADGE_HEIGHT_DP = 16;
    private static final int BADGE_PADDING_DP = 4;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final RectF badge = new RectF();
    private final float badgeHeight;
    private final float badgePadding;
    private String text = "";

    public CounterDrawable(Context context) {
        textPaint.setTextSize(ViewUtils.dpToPx(TEXT_SIZE_DP, context));
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextAlign(Paint.Align.CENTER);
        badgePaint.setColor(ContextCompat.getColor(context, R.color.counter_badge));
        badgeHeight = ViewUtils.dpToPx(BADGE_HEIGHT_DP, context);
        badgePadding = ViewUtils.dpToPx(BADGE_PADDING_DP, context);
    }

    public void setCounter(long counter) {
        text = counter > 0 ? String.valueOf(counter) : "";
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (text.isEmpty()) {
            return;
        }
        Rect bounds = getBounds();
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
        // A circle for one digit, a pill as wide as the figure needs for more.
        float width = Math.max(badgeHeight, textBounds.width() + 2 * badgePadding);
        badge.set(bounds.right - width, bounds.top, bounds.right, bounds.top + badgeHeight);
        canvas.drawRoundRect(badge, badgeHeight / 2, badgeHeight / 2, badgePaint);
        canvas.drawText(text, badge.centerX(), badge.centerY() + textBounds.height() / 2f, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(alpha);
        badgePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
        badgePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
