package ru.pelraro.ui.fragments.mailbox.promodialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view of a promo pointing at a place of the screen.
 */
public class PromoteView extends FrameLayout {

    public PromoteView(Context context) {
        super(context);
    }

    public PromoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Moves the view to the point on the screen (x, y) it points at.
     */
    public static void applyLocation(PromoteView view, int[] location) {
        int[] own = new int[2];
        view.getLocationOnScreen(own);
        view.setTranslationX(view.getTranslationX() + location[0] - own[0]);
        view.setTranslationY(view.getTranslationY() + location[1] - own[1]);
    }

    public void pointAt(int[] location) {
        post(new PromoteViewRunnable(this, location));
    }
}
