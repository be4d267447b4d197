package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

import androidx.annotation.Nullable;

import kotlin.Pair;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;

/**
 * A screen showing letters that offers fast replies to them.
 */
public interface SmartReplyInterface {

    FastReplyMode getFastReplyMode();

    /**
     * The fast reply mode the screen uses now; by default the screen's mode.
     */
    default FastReplyMode getCurrentFastReplyMode() {
        return getFastReplyMode();
    }

    boolean isSmartReplyAvailable();

    /**
     * The header of the letter the fast replies answer, or null when the screen does not say.
     */
    @Nullable
    default HeaderInfo getSmartReplyHeaderInfo() {
        return null;
    }

    /**
     * The letter fragment of the screen, or null when the screen does not say.
     */
    @Nullable
    default MailViewFragment getMailViewFragment() {
        return null;
    }

    /**
     * The deep fast reply of the letter in front, or null.
     */
    @Nullable
    default DeepFastReply getFastReply() {
        return null;
    }

    default boolean isToolbarHidden() {
        return false;
    }

    /**
     * Scrolls the letter to the view with the id; nothing by default.
     */
    default void scrollToView(int viewId) {
    }

    /**
     * The view with the id in the letter and its window coordinates {x, y}, or null.
     */
    @Nullable
    Pair<View, int[]> findViewLocation(int viewId);
}
