package ru.pelraro.util;

import android.content.Context;

import androidx.core.content.pm.ShortcutManagerCompat;

/**
 * Keeps the launcher shortcuts to contacts in step with the accounts. The shortcuts belong to the
 * account they were made for, so a change of account or a logout drops them; registered in the
 * Locator.
 */
public class ShortcutUpdater {

    private final Context context;

    public ShortcutUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called when the current account changed.
     */
    public void update() {
        clear();
    }

    public void clear() {
        ShortcutManagerCompat.removeAllDynamicShortcuts(context);
    }
}
