package ru.pelraro.data.entities;

import java.io.Serializable;

/**
 * A suggested short answer to a letter. A default reply is a generic one, not made for the
 * letter.
 */
public class SmartReply implements Serializable {

    private final String smartReplyContent;
    private final boolean isDefault;

    public SmartReply(String smartReplyContent, boolean isDefault) {
        this.smartReplyContent = smartReplyContent;
        this.isDefault = isDefault;
    }

    public String getSmartReplyContent() {
        return smartReplyContent;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
