/*
 * Holds three values that are fixed at construction, with a factory for the switched-off case.
 */
package com.vk.auth.main;

/**
 * Whether sign-up confirms phones through libverify, with its service name and logging switch.
 */
public class VkClientLibverifyInfo {

    private final boolean useLibverify;
    private final String authService;
    private final boolean loggingEnabled;

    public VkClientLibverifyInfo(boolean useLibverify, String authService, boolean loggingEnabled) {
        this.useLibverify = useLibverify;
        this.authService = authService;
        this.loggingEnabled = loggingEnabled;
    }

    /** Libverify switched off. */
    public static VkClientLibverifyInfo disabled() {
        // Here the service name is empty and logging is off, so the name only carries meaning when
        // getUseLibverify returns true.
        return new VkClientLibverifyInfo(false, "", false);
    }

    public boolean getUseLibverify() {
        return useLibverify;
    }

    public String getAuthService() {
        return authService;
    }

    public boolean getLoggingEnabled() {
        return loggingEnabled;
    }
}
