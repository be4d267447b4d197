package ru.pelraro.util.sound;

import android.content.Context;
import android.media.AudioManager;

import ru.pelraro.utils.Locator;

/**
 * Plays the UI sounds; registered in the Locator. The sounds follow the system's touch sound
 * setting.
 */
public class SoundService {

    private final AudioManager audioManager;

    public SoundService(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static SoundService from(Context context) {
        return Locator.locate(context, SoundService.class);
    }

    public static SoundService getInstance(Context context) {
        return from(context);
    }

    /**
     * A null sound plays nothing.
     */
    public void play(Sound sound) {
        if (sound != null && audioManager != null) {
            audioManager.playSoundEffect(sound.getSoundEffect());
        }
    }
}
