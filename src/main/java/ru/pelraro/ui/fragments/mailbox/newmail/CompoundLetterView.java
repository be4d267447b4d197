package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.view.letterview.EditableLetterView;
import ru.pelraro.view.letterview.LetterView;

/**
 * A recipients field of a letter: the addresses stand as bubbles followed by an input with address
 * book suggestions, and an icon at the end. Typed text becomes bubbles on "next", on a comma or
 * when the field loses focus; a tap on a bubble removes it, or, in a field with a click of its own
 * (the combined Cc/Bcc field), clicks the field.
 */
public class CompoundLetterView extends LetterView {

    public interface OnTextChangedListener {
        void onTextChanged(@NonNull CompoundLetterView field);
    }

    public interface IconClickListener {
        void onIconClick();
    }

    /**
     * Told when the bubbles of the field change.
     */
    public interface ChangeListener {
        void onChanged();
    }

    private final AutoCompleteTextView input;
    private final ImageView rightView;
    private final List<EmailBubble> bubbles = new ArrayList<>();
    @Nullable
    private OnTextChangedListener textChangedListener;
    @Nullable
    private EditableLetterView.OnNextKeyListener nextKeyListener;
    @Nullable
    private View.OnFocusChangeListener focusChangeListener;
    @Nullable
    private FragmentPermissionListener permissionListener;
    @Nullable
    private ChangeListener fromEmailsChangedListener;
    @Nullable
    private ChangeListener bubbleRemovedListener;
    @Nullable
    private ChangeListener bubbleAddedListener;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0 && s.charAt(s.length() - 1) == ',') {
                commitInput();
            }
            if (textChangedListener != null) {
                textChangedListener.onTextChanged(CompoundLetterView.this);
            }
        }
    };

    public CompoundLetterView(Context context) {
        this(context, null);
    }

    public CompoundLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new AutoCompleteTextView(context);
        // One line for an address: the keyboard offers "next" in place of a new line.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        input.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        input.setThreshold(1);
        input.addTextChangedListener(textWatcher);
        input.setOnEditorActionListener((view, actionId, event) -> {
            // Enter of a hardware keyboard comes as "next" twice, pressed and released: it acts once.
            if (actionId == EditorInfo.IME_ACTION_NEXT && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                commitInput();
                notifyChanged(fromEmailsChangedListener);
                if (nextKeyListener != null) {
                    nextKeyListener.onNextKey(this);
                }
                return true;
            }
            return false;
        });
        input.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                commitInput();
            } else if (permissionListener != null) {
                permissionListener.requestPermission(Permission.READ_CONTACTS);
            }
            if (focusChangeListener != null) {
                focusChangeListener.onFocusChange(this, hasFocus);
            }
        });
        rightView = new ImageView(context);
        rightView.setImageResource(android.R.drawable.ic_input_add);
        addView(input, generateDefaultLayoutParams());
        addView(rightView, generateDefaultLayoutParams());
    }

    /**
     * A label that the layout gives the field stands before its bubbles and input.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        removeView(input);
        removeView(rightView);
        addView(input);
        addView(rightView);
    }

    public void addBubble(EmailBubble bubble) {
        bubbles.add(bubble);
        BubbleView view = (BubbleView) LayoutInflater.from(getContext()).inflate(com.my.mail.R.layout.bubble_item, this, false);
        view.setMode(1);
        ((TextView) view.findViewById(com.my.mail.R.id.text)).setText(bubble.getTitle());
        view.setTag(bubble);
        view.setOnClickListener(v -> {
            if (!callOnClick()) {
                removeBubble((EmailBubble) v.getTag(), v);
            }
        });
        addView(view, indexOfChild(input));
        notifyChanged(bubbleRemovedListener);
    }

    private void removeBubble(EmailBubble bubble, View view) {
        bubbles.remove(bubble);
        removeView(view);
        notifyChanged(bubbleRemovedListener);
    }

    public void removeAllBubbles() {
        bubbles.clear();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getTag() instanceof EmailBubble) {
                removeViewAt(i);
            }
        }
    }

    public void clearRecipients() {
        removeAllBubbles();
        input.setText("");
    }

    public int bubblesCount() {
        return bubbles.size();
    }

    /**
     * Puts the new address in place of the old one, keeping the bubble's place.
     */
    public void replaceAddress(String oldAddress, String newAddress) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getTag() instanceof EmailBubble && ((EmailBubble) child.getTag()).getEmail().equalsIgnoreCase(oldAddress)) {
                EmailBubble bubble = new EmailBubble(newAddress);
                bubbles.set(bubbles.indexOf((EmailBubble) child.getTag()), bubble);
                child.setTag(bubble);
                ((TextView) child.findViewById(com.my.mail.R.id.text)).setText(bubble.getTitle());
            }
        }
    }

    /**
     * The addresses of the bubbles, then those still typed in the input.
     */
    public List<Rfc822Token> getTokens() {
        List<Rfc822Token> tokens = new ArrayList<>();
        for (EmailBubble bubble : bubbles) {
            tokens.add(bubble.toToken());
        }
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(input.getText())) {
            if (!TextUtils.isEmpty(token.getAddress())) {
                tokens.add(token);
            }
        }
        return tokens;
    }

    public List<Rfc822Token> getRecipients() {
        return getTokens();
    }

    public List<Rfc822Token> getAddresses() {
        return getTokens();
    }

    public String getRecipientsString() {
        List<String> parts = new ArrayList<>();
        for (Rfc822Token token : getTokens()) {
            parts.add(token.toString());
        }
        return TextUtils.join(", ", parts);
    }

    public String getAddressesText() {
        return getRecipientsString();
    }

    /**
     * The text typed and not yet made a bubble.
     */
    public String getText() {
        return input.getText().toString();
    }

    public AutoCompleteTextView inputView() {
        return input;
    }

    public AutoCompleteTextView getAutoCompleteTextView() {
        return input;
    }

    public TextWatcher textWatcher() {
        return textWatcher;
    }

    public void setAutoCompleteAdapter(@Nullable ListAdapter adapter) {
        setAdapter(adapter);
    }

    public void setAdapter(@Nullable ListAdapter adapter) {
        applyAdapter(input, adapter);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ListAdapter & Filterable> void applyAdapter(AutoCompleteTextView view, @Nullable ListAdapter adapter) {
        view.setAdapter((T) adapter);
    }

    public void setDropDownHeight(int height) {
        input.setDropDownHeight(height);
    }

    public void setRightViewVisible(boolean visible) {
        rightView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setIconClickListener(@Nullable IconClickListener listener) {
        rightView.setOnClickListener(listener == null ? null : v -> listener.onIconClick());
    }

    public void setOnTextChangedListener(@Nullable OnTextChangedListener listener) {
        textChangedListener = listener;
    }

    public void setOnNextKeyListener(@Nullable EditableLetterView.OnNextKeyListener listener) {
        nextKeyListener = listener;
    }

    public void setLetterFocusChangeListener(@Nullable View.OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setPermissionListener(@Nullable FragmentPermissionListener listener) {
        permissionListener = listener;
    }

    /**
     * Told when the user is done with the field: "next" on the keyboard, after the typed text
     * became bubbles.
     */
    public void setFromEmailsChangedListener(@Nullable ChangeListener listener) {
        fromEmailsChangedListener = listener;
    }

    /**
     * Told when a bubble is added or removed.
     */
    public void setBubbleRemovedListener(@Nullable ChangeListener listener) {
        bubbleRemovedListener = listener;
    }

    /**
     * Told when the icon at the end is tapped to add a bubble (in place of an icon listener).
     */
    public void setBubbleAddedListener(@Nullable ChangeListener listener) {
        bubbleAddedListener = listener;
        rightView.setOnClickListener(listener == null ? null : v -> notifyChanged(bubbleAddedListener));
    }

    /**
     * How far the input stands below the top of the field.
     */
    public int getFieldOffset() {
        return input.getTop();
    }

    private void commitInput() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        List<Rfc822Token> tokens = new ArrayList<>();
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(text)) {
            if (!TextUtils.isEmpty(token.getAddress())) {
                tokens.add(token);
            }
        }
        if (!tokens.isEmpty()) {
            // The text leaves the input before its bubbles come, so no address is there twice.
            input.setText("");
        }
        for (Rfc822Token token : tokens) {
            addBubble(new EmailBubble(token.getAddress().trim(), token.getName()));
        }
    }

    private static void notifyChanged(@Nullable ChangeListener listener) {
        if (listener != null) {
            listener.onChanged();
        }
    }
}
