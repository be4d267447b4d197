/*
 * A two-button plate whose clicks go to one replaceable Listener. setListener stores the listener
 * and puts click handlers on the first two child views, so the children must already be added when
 * it is called. onFirstClick and onSecondClick pass a click on to the stored listener, if there is
 * one.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * The redesigned payment plate view, with its two buttons.
 */
public class RedesignedPlate extends LinearLayout {

    /**
     * Hears the buttons of the plate.
     */
    public interface Listener {
        void onFirstButtonClick();

        void onSecondButtonClick();
    }

    /**
     * Null until setListener is called, and null again after setListener(null); clicks are then
     * dropped by the null checks below.
     */
    @Nullable
    private Listener listener;

    public RedesignedPlate(Context context) {
        super(context);
    }

    public RedesignedPlate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
        // With fewer than two children nothing is wired, and children added later get no click
        // handler until setListener is called again.
        if (getChildCount() >= 2) {
            getChildAt(0).setOnClickListener(new RedesignedPlateFirstClickListener(this));
            getChildAt(1).setOnClickListener(new RedesignedPlateSecondClickListener(this));
        }
    }

    public static void onFirstClick(RedesignedPlate plate, View view) {
        // The listener is read when the click happens, not when it was wired, so a later
        // setListener changes where clicks go.
        if (plate.listener != null) {
            plate.listener.onFirstButtonClick();
        }
    }

    public static void onSecondClick(RedesignedPlate plate, View view) {
        if (plate.listener != null) {
            plate.listener.onSecondButtonClick();
        }
    }
}
