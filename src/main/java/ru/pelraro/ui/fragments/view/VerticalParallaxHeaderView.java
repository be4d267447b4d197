package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A list header whose content moves at half the list's speed as the list scrolls.
 */
public class VerticalParallaxHeaderView extends FrameLayout {

    public VerticalParallaxHeaderView(Context context) {
        super(context);
    }

    public VerticalParallaxHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(int absoluteScroll) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(absoluteScroll / 2f);
        }
    }
}
