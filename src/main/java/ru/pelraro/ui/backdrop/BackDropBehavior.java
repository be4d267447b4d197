package ru.pelraro.ui.backdrop;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Places the content of a screen over its backdrop: the content starts below the backdrop's
 * height, and the backdrop is visible only while the scrolling content is at its top.
 */
public class BackDropBehavior {

    private final View backdrop;
    private final View content;

    public BackDropBehavior(View backdrop, View content) {
        this.backdrop = backdrop;
        this.content = content;
        backdrop.getViewTreeObserver().addOnGlobalLayoutListener(new BackDropBehaviorLayoutListener(this));
    }

    public void attachScrollableView(ScrollableView scrollableView) {
        scrollableView.getView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ScrollableBackDropLayoutListener(this, scrollableView));
    }

    static void handleGlobalLayout(BackDropBehavior behavior) {
        behavior.content.setTranslationY(behavior.backdrop.getHeight());
    }

    static void handleScrollableLayout(BackDropBehavior behavior, @Nullable ScrollableView scrollableView) {
        boolean atTop = scrollableView == null || scrollableView.isScrolledToTop();
        behavior.backdrop.setVisibility(atTop ? View.VISIBLE : View.INVISIBLE);
    }
}
