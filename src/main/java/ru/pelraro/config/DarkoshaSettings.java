package ru.pelraro.config;

/**
 * Settings of the darkosha script that darkens letters in the web view.
 */
public class DarkoshaSettings {

    private final DarkoshaConfig config;

    public DarkoshaSettings(DarkoshaConfig config) {
        this.config = config;
    }

    public DarkoshaConfig getConfig() {
        return config;
    }
}
