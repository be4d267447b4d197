package ru.pelraro.util.sound;

/**
 * A short sound the UI plays; it is one of the system's sound effects.
 */
public class Sound {

    private final int soundEffect;

    public Sound(int soundEffect) {
        this.soundEffect = soundEffect;
    }

    /**
     * One of the AudioManager FX_ constants.
     */
    public int getSoundEffect() {
        return soundEffect;
    }
}
