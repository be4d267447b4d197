package ru.pelraro.config;

/**
 * Whether plates are shown in the mail list.
 */
public class PlateConfig {

    private final boolean isEnabled;

    public PlateConfig(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
