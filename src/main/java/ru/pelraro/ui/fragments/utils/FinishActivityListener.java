/*
 * Finishes, on each click, the activity passed at construction; the reference is final, so the
 * listener never picks up another activity.
 */
package ru.pelraro.ui.fragments.utils;

import android.app.Activity;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * Closes the activity on click; does nothing without one.
 */
public class FinishActivityListener implements View.OnClickListener {

    @Nullable
    private final Activity activity;

    public FinishActivityListener(@Nullable Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            activity.finish();
        }
    }
}
