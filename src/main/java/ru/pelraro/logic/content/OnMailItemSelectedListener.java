/*
 * Callback for selection in a mail list: item changes report the position, the current selected
 * count, a reason and the new state, and mode changes report entering or leaving selection mode.
 * Both default methods forward straight to these two.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

public interface OnMailItemSelectedListener {

    void onItemSelectionChanged(int position, int selCount, @NonNull SelectionChangedReason reason, boolean selected);

    void onSelectionModeChanged(boolean started);

    /**
     * Same as {@link #onItemSelectionChanged}.
     */
    default void onSelectionChanged(int selectedBefore, int selectedAfter, @NonNull SelectionChangedReason reason, boolean notify) {
        // Arguments are forwarded in order, so selectedBefore arrives as position, selectedAfter
        // as selCount and notify as selected.
        onItemSelectionChanged(selectedBefore, selectedAfter, reason, notify);
    }

    /**
     * Same as {@link #onSelectionModeChanged}.
     */
    default void onSelectionToggled(boolean enabled) {
        onSelectionModeChanged(enabled);
    }

    enum SelectionChangedReason {
        CHECKBOX_CLICK, AVATAR_CLICK, ITEM_CLICK, LONG_ITEM_CLICK, SELECT_UNSELECT_ALL, UNKNOWN
    }
}
