package ru.pelraro.config;

/**
 * How the darkosha script darkens letters in the web view: its async mode, the sneaky mode and the
 * media query mode.
 */
public class DarkoshaConfig {

    private final String darkModeAsync;
    private final boolean isDarkModeSneaky;
    private final boolean isDarkModeMediaQuery;

    public DarkoshaConfig(String darkModeAsync, boolean isDarkModeSneaky, boolean isDarkModeMediaQuery) {
        this.darkModeAsync = darkModeAsync;
        this.isDarkModeSneaky = isDarkModeSneaky;
        this.isDarkModeMediaQuery = isDarkModeMediaQuery;
    }

    public String getDarkModeAsync() {
        return darkModeAsync;
    }

    public boolean isDarkModeSneaky() {
        return isDarkModeSneaky;
    }

    public boolean isDarkModeMediaQuery() {
        return isDarkModeMediaQuery;
    }
}
