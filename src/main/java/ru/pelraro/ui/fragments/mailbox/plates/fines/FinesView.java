/*
 * A two-button fines plate that sends taps on its first and second child views to one replaceable
 * listener, as the pay and details callbacks.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * The fines plate view: its first button pays the fine, its second one shows its details.
 */
public class FinesView extends LinearLayout {

    /**
     * Hears the buttons of the plate.
     */
    public interface Listener {
        void onPayClick();

        void onDetailsClick();
    }

    @Nullable
    private Listener listener;

    public FinesView(Context context) {
        super(context);
    }

    public FinesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
        // The children are wired only when at least two exist. Called before the layout has its
        // children, this stores the listener but leaves the buttons without click handlers.
        if (getChildCount() >= 2) {
            getChildAt(0).setOnClickListener(new FinesFirstClickListener(this));
            getChildAt(1).setOnClickListener(new FinesSecondClickListener(this));
        }
    }

    public static void onFirstClick(FinesView view, View clicked) {
        // With a null listener, the tap does nothing.
        if (view.listener != null) {
            view.listener.onPayClick();
        }
    }

    public static void onSecondClick(FinesView view, View clicked) {
        if (view.listener != null) {
            view.listener.onDetailsClick();
        }
    }
}
