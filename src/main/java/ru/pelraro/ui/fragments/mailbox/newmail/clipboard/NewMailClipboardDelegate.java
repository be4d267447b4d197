/*
 * A one-shot flag links window focus to body focus. onWindowFocused arms it, and the next
 * onBodyFocused disarms it and reads the clipboard, so a body focus with no window focus since the
 * last one reads nothing. Losing recipient focus or destroying the view also disarms it. The last
 * text handed to the callback is kept in offeredText. saveState writes it to the state bundle and
 * the constructor reads it back, so the same clipboard text is not inserted twice.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Offers the text of the clipboard to the letter being written: a text not offered before goes
 * into the body when the body gains focus after the app came back to the screen. Each clipboard
 * text is offered once, also across recreation.
 */
public class NewMailClipboardDelegate {

    /**
     * Where the clipboard text goes.
     */
    public interface ClipboardSuggestsCallback {
        void insertText(@NonNull String text);

        void insertIntoBody(@NonNull String text);
    }

    private static final String KEY_OFFERED = "clipboard_offered_text";

    private final Context context;
    private final ClipboardSuggestsCallback callback;
    @Nullable
    private String offeredText;
    /**
     * Only onWindowFocused sets this; every other write clears it.
     */
    private boolean windowFocused;

    public NewMailClipboardDelegate(Fragment fragment, Context context, ClipboardSuggestsCallback callback,
                                    View rootView, @Nullable Bundle savedInstanceState) {
        // Only the application context is kept, and it is used just to reach the clipboard
        // service.
        this.context = context.getApplicationContext();
        this.callback = callback;
        if (savedInstanceState != null) {
            offeredText = savedInstanceState.getString(KEY_OFFERED);
        }
    }

    public void onWindowFocused() {
        windowFocused = true;
    }

    public void onBodyFocused() {
        if (!windowFocused) {
            return;
        }
        // Cleared before the clipboard is read, so an empty or repeated clipboard text still uses
        // up this window focus.
        windowFocused = false;
        String text = readClipboard();
        // Example: inserting "abc" sets offeredText to "abc". A later "abc" is then skipped, while
        // "abd" is inserted and becomes the new offeredText.
        if (!TextUtils.isEmpty(text) && !TextUtils.equals(text, offeredText)) {
            offeredText = text;
            callback.insertIntoBody(text);
        }
    }

    public void onRecipientFocusLost() {
        windowFocused = false;
    }

    public void saveState(Bundle outState) {
        outState.putString(KEY_OFFERED, offeredText);
    }

    public void onDestroyView() {
        windowFocused = false;
    }

    @Nullable
    private String readClipboard() {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager == null ? null : manager.getPrimaryClip();
        // Only the first item's text counts. No clipboard service, no clip, or an item without
        // text gives null, which onBodyFocused ignores.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return null;
        }
        return clip.getItemAt(0).getText().toString();
    }
}
