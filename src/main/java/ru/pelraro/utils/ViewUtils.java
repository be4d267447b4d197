/*
 * Converts dp to pixels with the display metrics, and reads or writes the margins of views whose
 * layout params support margins.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {

    private ViewUtils() {
    }

    public static int dpToPx(float dp, Context context) {
        // Rounds to the nearest pixel: at density 1.5, 3dp gives 4.5, which becomes 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int dpToPx(int dp, Context context) {
        return dpToPx((float) dp, context);
    }

    /**
     * The view's margins as left, top, right, bottom; all 0 without margin layout params.
     */
    public static Rect getMargins(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // The Rect only carries the four margins; it is not a position.
            return new Rect(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
        }
        // A new empty Rect has all four values 0.
        return new Rect();
    }

    /**
     * Does nothing for a view without margin layout params.
     */
    public static void setMargins(View view, Rect margins) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(margins.left, margins.top, margins.right, margins.bottom);
            // Setting the params again makes the view request a layout with the new margins.
            view.setLayoutParams(params);
        }
    }

    public static void setMinHeightDp(View view, int minHeightDp) {
        // The pixel value uses the density of the view's own context.
        view.setMinimumHeight(dpToPx(minHeightDp, view.getContext()));
    }
}
