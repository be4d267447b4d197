package ru.pelraro.config;

/**
 * Fast reply under a letter and in a thread: where it is on, the action of a reply bubble, the
 * clean button and the most lines the edit field grows to.
 */
public class FastReplyConfig {

    private final boolean isEnabledInMail;
    private final boolean isEnabledInThread;
    private final String bubbleAction;
    private final boolean isCleanButtonEnabled;
    private final int maxEditLines;

    public FastReplyConfig(boolean isEnabledInMail, boolean isEnabledInThread, String bubbleAction, boolean isCleanButtonEnabled, int maxEditLines) {
        this.isEnabledInMail = isEnabledInMail;
        this.isEnabledInThread = isEnabledInThread;
        this.bubbleAction = bubbleAction;
        this.isCleanButtonEnabled = isCleanButtonEnabled;
        this.maxEditLines = maxEditLines;
    }

    public boolean isEnabledInMail() {
        return isEnabledInMail;
    }

    public boolean isEnabledInThread() {
        return isEnabledInThread;
    }

    public String getBubbleAction() {
        return bubbleAction;
    }

    public boolean isCleanButtonEnabled() {
        return isCleanButtonEnabled;
    }

    public int getMaxEditLines() {
        return maxEditLines;
    }
}
