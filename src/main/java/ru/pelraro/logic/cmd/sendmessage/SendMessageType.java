package ru.pelraro.logic.cmd.sendmessage;

/**
 * How a letter being sent was started, with its name for analytics.
 */
public enum SendMessageType {
    NEW_MAIL("new"),
    REPLY("reply"),
    REPLY_ALL("reply_all"),
    FORWARD("forward"),
    DRAFT("draft");

    private final String analyticsName;

    SendMessageType(String analyticsName) {
        this.analyticsName = analyticsName;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }
}
