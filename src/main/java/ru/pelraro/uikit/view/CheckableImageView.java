/*
 * An image view that keeps two flags and adds each as a drawable state when set, so a state list
 * drawable can show checked and active looks. Each setter refreshes the drawable state only when
 * its flag really changes, which rebuilds the state through onCreateDrawableState.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view with a checked and an active state, both shown through the drawable states
 * (state_checked, state_active) of its image.
 */
public class CheckableImageView extends AppCompatImageView implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private static final int[] ACTIVE_STATE = {android.R.attr.state_active};

    private boolean checked;
    private boolean active;

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setChecked(boolean checked) {
        // Skipping equal values avoids a needless refresh of the drawable state.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            refreshDrawableState();
        }
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Two extra slots are asked for because up to two states are merged in below and the array
        // must have room for them.
        int[] state = super.onCreateDrawableState(extraSpace + 2);
        if (checked) {
            // Example: checked but not active adds only state_checked to the inherited states.
            mergeDrawableStates(state, CHECKED_STATE);
        }
        if (active) {
            mergeDrawableStates(state, ACTIVE_STATE);
        }
        return state;
    }
}
