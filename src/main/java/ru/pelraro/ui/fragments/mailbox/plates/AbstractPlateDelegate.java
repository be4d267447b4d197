package ru.pelraro.ui.fragments.mailbox.plates;

import android.os.Bundle;

/**
 * A plate of the letter screen at one place of it (over the body, in the middle, at the bottom).
 * It follows the screen's state and its letter header.
 */
public abstract class AbstractPlateDelegate {

    /**
     * The screen the plate belongs to.
     */
    public interface PlateOwner {
    }

    /**
     * The screen that holds the plate's views.
     */
    public interface PlateViewOwner {
        /**
         * The view of the screen with this id, or null before the screen has its views.
         */
        @androidx.annotation.Nullable
        android.view.View findViewByIdIfReady(int id);
    }

    public void restoreState(Bundle savedInstanceState) {
        // nothing kept
    }

    public void saveInstanceState(Bundle outState) {
        // nothing kept
    }

    public void destroyView() {
        // no views held
    }

    /**
     * The letter of the screen changed.
     */
    public void onHeaderChanged() {
        // nothing shown for the header
    }
}
