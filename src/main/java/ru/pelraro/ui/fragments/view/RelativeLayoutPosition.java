package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The container of the mail list in the two-panel screens. It knows whether a letter is shown
 * beside the list and whether the letter's options menu may be used.
 */
public class RelativeLayoutPosition extends FrameLayout {

    private boolean mailViewShown;
    private boolean menuEnabled = true;

    public RelativeLayoutPosition(Context context) {
        super(context);
    }

    public RelativeLayoutPosition(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMailViewShown(boolean shown) {
        mailViewShown = shown;
    }

    public void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
    }
}
