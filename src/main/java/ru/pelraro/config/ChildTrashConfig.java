package ru.pelraro.config;

/**
 * Whether letters deleted in a child account go to the child trash first.
 */
public class ChildTrashConfig {

    private final boolean isEnabled;

    public ChildTrashConfig(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
