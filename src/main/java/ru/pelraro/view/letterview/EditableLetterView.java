package ru.pelraro.view.letterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;

/**
 * A letter field the user types addresses into: the address views are followed by a text input.
 * The "next" action of the keyboard goes to the OnNextKeyListener.
 */
public class EditableLetterView extends LetterView {

    public interface OnNextKeyListener {
        void onNextKey(View view);
    }

    private final EditText input;
    @Nullable
    private OnNextKeyListener onNextKeyListener;

    public EditableLetterView(Context context) {
        this(context, null);
    }

    public EditableLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context);
        input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        input.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT && onNextKeyListener != null) {
                onNextKeyListener.onNextKey(EditableLetterView.this);
                return true;
            }
            return false;
        });
        addView(input, generateDefaultLayoutParams());
    }

    public void setOnNextKeyListener(@Nullable OnNextKeyListener listener) {
        onNextKeyListener = listener;
    }

    /**
     * Removes the address views; the text input stays.
     */
    @Override
    public void clearAddresses() {
        removeAllViews();
        addView(input, generateDefaultLayoutParams());
    }
}
