/*
 * Holds the resource ids of the new letter screen: its layout and its two send button icons. All
 * three are set in the constructor and never change.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;

/**
 * How the new letter screen looks: its layout and the icons of its send button.
 */
public class NewMailConfiguration {

    @LayoutRes
    private final int layoutId;
    @DrawableRes
    private final int sendIcon;
    @DrawableRes
    private final int scheduledSendIcon;

    /**
     * The ids are stored as given; nothing here checks that they point to real resources.
     */
    public NewMailConfiguration(@LayoutRes int layoutId, @DrawableRes int sendIcon, @DrawableRes int scheduledSendIcon) {
        this.layoutId = layoutId;
        this.sendIcon = sendIcon;
        this.scheduledSendIcon = scheduledSendIcon;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getSendIcon() {
        return sendIcon;
    }

    public int getScheduledSendIcon() {
        return scheduledSendIcon;
    }
}
