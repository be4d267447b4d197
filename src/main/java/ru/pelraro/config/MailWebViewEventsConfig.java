package ru.pelraro.config;

/**
 * Events of the letter web view: whether they are logged, and the pattern of the events sent to
 * analytics.
 */
public class MailWebViewEventsConfig {

    private final boolean isLoggingEnabled;
    private final String analyticsRegex;

    public MailWebViewEventsConfig(boolean isLoggingEnabled, String analyticsRegex) {
        this.isLoggingEnabled = isLoggingEnabled;
        this.analyticsRegex = analyticsRegex;
    }

    public boolean isLoggingEnabled() {
        return isLoggingEnabled;
    }

    public String getAnalyticsRegex() {
        return analyticsRegex;
    }
}
