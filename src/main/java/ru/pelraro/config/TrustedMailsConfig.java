package ru.pelraro.config;

/**
 * Whether mail list events of trusted senders go to analytics.
 */
public class TrustedMailsConfig {

    private final boolean isAnalyticsEnabled;

    public TrustedMailsConfig(boolean isAnalyticsEnabled) {
        this.isAnalyticsEnabled = isAnalyticsEnabled;
    }

    public boolean isAnalyticsEnabled() {
        return isAnalyticsEnabled;
    }
}
