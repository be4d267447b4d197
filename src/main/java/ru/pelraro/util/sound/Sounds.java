/*
 * Holds two shared Sound instances built from AudioManager sound-effect constants. selectionSound
 * and getSelectionSound return the same key-click instance, and selectAll returns the standard
 * keypress instance.
 */
package ru.pelraro.util.sound;

import android.media.AudioManager;

/**
 * The sounds of the mail list.
 */
public final class Sounds {

    private static final Sound SELECTION = new Sound(AudioManager.FX_KEY_CLICK);
    private static final Sound SELECT_ALL = new Sound(AudioManager.FX_KEYPRESS_STANDARD);

    private Sounds() {
    }

    public static Sound selectionSound() {
        return SELECTION;
    }

    public static Sound getSelectionSound() {
        return SELECTION;
    }

    public static Sound selectAll() {
        return SELECT_ALL;
    }
}
