package ru.pelraro.ui.fragments.mailbox;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Copies a text to the clipboard on a long tap (or when copy is called), under its label, and
 * confirms it with a toast. A label or toast id of 0 means none.
 */
public class CopyToClipboardListener implements View.OnLongClickListener {

    @StringRes
    private final int labelResId;
    @Nullable
    private final String text;
    @StringRes
    private final int toastResId;

    public CopyToClipboardListener(@Nullable String text) {
        this(0, text);
    }

    public CopyToClipboardListener(@StringRes int labelResId, @Nullable String text) {
        this(labelResId, text, 0);
    }

    public CopyToClipboardListener(@StringRes int labelResId, @Nullable String text, @StringRes int toastResId) {
        this.labelResId = labelResId;
        this.text = text;
        this.toastResId = toastResId;
    }

    @Override
    public boolean onLongClick(View view) {
        copy(view.getContext());
        return true;
    }

    /**
     * Nothing is copied without a context or a text.
     */
    public void copy(@Nullable Context context) {
        if (context == null || text == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(labelResId == 0 ? "" : context.getString(labelResId), text));
            if (toastResId != 0) {
                Toast.makeText(context, toastResId, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
