package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The view of an address bubble (inflated from bubble_item). Its mode says how it is drawn: 0 is
 * a plain bubble of a shown letter; other modes are the bubbles of a letter being written.
 */
public class BubbleView extends LinearLayout {

    private int mode;

    public BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
        refreshDrawableState();
    }

    public int getMode() {
        return mode;
    }
}
