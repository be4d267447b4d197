package ru.pelraro.ui.fragments.adapter;

/**
 * Places banners among the letters: the first at firstPosition, then one every interval letters,
 * and none at all while the list holds fewer than minLetters letters.
 */
public class AdmixtureFloatingStrategy implements AdmixtureStrategy {
    private final int firstPosition;
    private final int interval;
    private final int minLetters;

    public AdmixtureFloatingStrategy(int firstPosition, int interval, int minLetters) {
        this.firstPosition = firstPosition;
        this.interval = interval;
        this.minLetters = minLetters;
    }

    @Override
    public int getMainRowsBefore(int index, int mainCount) {
        if (mainCount < minLetters) {
            return -1;
        }
        if (index > 0 && interval <= 0) {
            return -1;
        }
        int before = firstPosition + index * interval;
        return before <= mainCount ? before : -1;
    }
}
