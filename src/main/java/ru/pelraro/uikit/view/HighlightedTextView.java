/*
 * A text view whose activated state tracks pressed or selected, so an activated look shows while
 * it is touched or selected.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view drawn highlighted (activated) while it is pressed or selected.
 */
public class HighlightedTextView extends AppCompatTextView {

    public HighlightedTextView(Context context) {
        super(context);
    }

    public HighlightedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // setActivated changes the drawable state again, but the repeated call finds the same
        // value, so it settles.
        setActivated(isPressed() || isSelected());
    }
}
