/*
 * A chained holder: each setter stores one value and returns this, and the short names such as
 * message or duration only call the matching setter, so both styles fill the same fields.
 * SnackbarUpdaterImpl reads the getters when it builds a snackbar.
 */
package ru.pelraro.snackbar;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * What a snackbar shows: its message, an optional action, how long it stays (in milliseconds), its
 * offset from the bottom and a callback for its showing and dismissal.
 */
public class SnackbarParams {

    /**
     * Duration in milliseconds used when setDuration is never called; it is passed straight to
     * Snackbar.make.
     */
    public static final int DEFAULT_DURATION = 2750;

    /**
     * CENTER is the only value; a null alignment leaves the text view's own alignment.
     */
    public enum TextAlignment {
        CENTER
    }

    private CharSequence message;
    /**
     * Null means no action button is added; setAction always sets the text and the listener
     * together.
     */
    @Nullable
    private String actionText;
    @Nullable
    private View.OnClickListener actionListener;
    private int duration = DEFAULT_DURATION;
    /**
     * Pixels the snackbar is lifted; 0 leaves it in place, and 48 gives a translationY of -48.
     */
    private int offset;
    @Nullable
    private SnackbarAdapterCallback callback;
    private int icon;
    @Nullable
    private TextAlignment textAlignment;

    public SnackbarParams setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public SnackbarParams setAction(String text, View.OnClickListener listener) {
        this.actionText = text;
        this.actionListener = listener;
        return this;
    }

    public SnackbarParams setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public SnackbarParams setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public SnackbarParams setCallback(SnackbarAdapterCallback callback) {
        this.callback = callback;
        return this;
    }

    public SnackbarParams setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    /**
     * Sets the alignment before the message; a later plain setMessage keeps the alignment already
     * stored.
     */
    public SnackbarParams withMessage(CharSequence message, TextAlignment textAlignment) {
        this.textAlignment = textAlignment;
        return setMessage(message);
    }

    /**
     * Alias of setMessage; the stored alignment is left unchanged.
     */
    public SnackbarParams message(CharSequence message) {
        return setMessage(message);
    }

    public SnackbarParams action(String text, View.OnClickListener listener) {
        return setAction(text, listener);
    }

    public SnackbarParams offset(int offset) {
        return setOffset(offset);
    }

    public SnackbarParams callback(SnackbarAdapterCallback callback) {
        return setCallback(callback);
    }

    public SnackbarParams duration(int duration) {
        return setDuration(duration);
    }

    public CharSequence getMessage() {
        return message;
    }

    @Nullable
    public String getActionText() {
        return actionText;
    }

    @Nullable
    public View.OnClickListener getActionListener() {
        return actionListener;
    }

    public int getDuration() {
        return duration;
    }

    public int getOffset() {
        return offset;
    }

    /**
     * A drawable resource shown before the message, 0 for none.
     */
    public int getIcon() {
        return icon;
    }

    @Nullable
    public TextAlignment getTextAlignment() {
        return textAlignment;
    }

    @Nullable
    public SnackbarAdapterCallback getCallback() {
        return callback;
    }
}
