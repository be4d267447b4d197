package ru.pelraro.logic.helpers;

/**
 * A change of one helper: its new state, and whether it stays on the device (local only) or also
 * goes to the server.
 */
public class HelperUpdateTransaction {

    private final int index;
    private boolean enabled;
    private boolean localOnly;

    public HelperUpdateTransaction(int index) {
        this.index = index;
    }

    public HelperUpdateTransaction setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public HelperUpdateTransaction setLocalOnly() {
        this.localOnly = true;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocalOnly() {
        return localOnly;
    }

    public Helper toHelper() {
        return new Helper(index, enabled);
    }
}
