package ru.pelraro.util.push;

import java.util.Collections;
import java.util.List;

/**
 * Which notifications of an account to remove: the ones of the given messages, or all of them
 * when no message is given.
 */
public class ClearNotificationParams {

    private final String account;
    private final List<String> messageIds;

    private ClearNotificationParams(String account, List<String> messageIds) {
        this.account = account;
        this.messageIds = messageIds;
    }

    public String getAccount() {
        return account;
    }

    public List<String> getMessageIds() {
        return messageIds;
    }

    public static class Builder {

        private final String account;
        private List<String> messageIds = Collections.emptyList();

        public Builder(String account) {
            this.account = account;
        }

        public Builder setMessageIds(List<String> messageIds) {
            this.messageIds = messageIds;
            return this;
        }

        public ClearNotificationParams build() {
            return new ClearNotificationParams(account, messageIds);
        }
    }
}
