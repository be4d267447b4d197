package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * Shows one of its two children (the emoji and the keyboard toggle), switching with the
 * animator's animations.
 */
public class AnimatedViewSwitcher extends ViewAnimator {

    public AnimatedViewSwitcher(Context context) {
        super(context);
    }

    public AnimatedViewSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showChild(int index) {
        if (getDisplayedChild() != index && index >= 0 && index < getChildCount()) {
            setDisplayedChild(index);
        }
    }

    /**
     * Shows the other child.
     */
    public void switchChild() {
        showChild(getDisplayedChild() == 0 ? 1 : 0);
    }
}
