package ru.pelraro.logic.helpers;

/**
 * One helper of an account: its index and whether it is on.
 */
public class Helper {

    private final int index;
    private final boolean enabled;

    public Helper(int index, boolean enabled) {
        this.index = index;
        this.enabled = enabled;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
