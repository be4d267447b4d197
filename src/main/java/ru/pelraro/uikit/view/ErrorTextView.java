package ru.pelraro.uikit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view with an error state, shown by its text colour:
 * the error colour while in error, the colour from the layout otherwise.
 */
public class ErrorTextView extends AppCompatTextView {

    private final int normalColor;
    private boolean errorState;

    public ErrorTextView(Context context) {
        this(context, null);
    }

    public ErrorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ErrorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        normalColor = getCurrentTextColor();
    }

    public void setErrorState(boolean errorState) {
        this.errorState = errorState;
        setTextColor(errorState ? getResources().getColor(android.R.color.holo_red_dark) : normalColor);
    }

    public boolean isErrorState() {
        return errorState;
    }
}
