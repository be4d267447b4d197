package ru.pelraro.logic.content;

/**
 * The counters of the user's social network account that the app shows (unread messages).
 */
public class VkCountersInfo {

    private final int messages;

    public VkCountersInfo(int messages) {
        this.messages = messages;
    }

    public int getMessages() {
        return messages;
    }
}
