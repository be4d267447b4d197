package ru.pelraro.ui;

import android.util.TypedValue;

/**
 * The two-panel (tablet landscape) layout of the mailbox screen: both panels sit below the
 * toolbar, so the room that the base top offset keeps for the toolbar is taken back: the toolbar
 * offset is minus the toolbar height.
 */
public class SlideStackTabletLandscapeDelegate {

    private final SlideStackActivity activity;
    private int toolbarOffset;

    public SlideStackTabletLandscapeDelegate(SlideStackActivity activity) {
        this.activity = activity;
    }

    public void init() {
        TypedValue value = new TypedValue();
        if (activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            toolbarOffset = -TypedValue.complexToDimensionPixelSize(value.data, activity.getResources().getDisplayMetrics());
        }
    }

    public int getToolbarOffset() {
        return toolbarOffset;
    }
}
