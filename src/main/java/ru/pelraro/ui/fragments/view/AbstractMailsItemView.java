/*
 * Draws the divider after the children, so it lies over their content; the alignment setter picks
 * the edge and redraws.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An item of the mail lists that draws a thin divider at its top or bottom edge.
 */
public abstract class AbstractMailsItemView extends FrameLayout {

    public enum DividerAlignment {
        TOP,
        BOTTOM
    }

    private final Paint dividerPaint = new Paint();
    private DividerAlignment dividerAlignment = DividerAlignment.BOTTOM;

    public AbstractMailsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerPaint.setColor(0x1F000000);
        // At least one pixel, otherwise half the density: 1.5 px at a density of 3, and 1 px at a
        // density of 1 or 2.
        dividerPaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density / 2));
        setWillNotDraw(false);
    }

    public void setDividerAlignment(DividerAlignment dividerAlignment) {
        this.dividerAlignment = dividerAlignment;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // At the bottom edge the line is raised by its stroke width, so it stays within the view's
        // height.
        float y = dividerAlignment == DividerAlignment.TOP ? 0 : getHeight() - dividerPaint.getStrokeWidth();
        canvas.drawLine(0, y, getWidth(), y, dividerPaint);
    }
}
