package ru.pelraro.ui.fragments.adapter;

/**
 * Puts the rows of an added adapter at fixed places: the first after `start` main rows, each
 * further one `interval` main rows later (0 keeps them together).
 */
public class AdmixtureFixedStrategy implements AdmixtureStrategy {
    private final int start;
    private final int interval;

    public AdmixtureFixedStrategy(int start, int interval) {
        this.start = start;
        this.interval = interval;
    }

    @Override
    public int getMainRowsBefore(int index, int mainCount) {
        int before = start + index * interval;
        return before <= mainCount ? before : -1;
    }
}
