package ru.pelraro.ui.readmail;

import android.content.ClipData;
import android.content.ClipboardManager;

/**
 * Removes the soft hyphens (U+00AD) that letter bodies carry from text copied to the clipboard.
 */
public class RemoveSoftHyphensListener implements ClipboardManager.OnPrimaryClipChangedListener {

    private static final String SOFT_HYPHEN = "\u00AD";

    private final ClipboardManager clipboardManager;

    public RemoveSoftHyphensListener(ClipboardManager clipboardManager) {
        this.clipboardManager = clipboardManager;
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString();
        if (text.contains(SOFT_HYPHEN)) {
            // Setting the clip calls this listener again, which then finds no soft hyphen.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(clip.getDescription().getLabel(), text.replace(SOFT_HYPHEN, "")));
        }
    }
}
