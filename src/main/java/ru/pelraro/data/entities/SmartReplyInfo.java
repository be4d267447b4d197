package ru.pelraro.data.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The suggested answers to a letter, and whether they were loaded for it.
 */
public class SmartReplyInfo implements Serializable {

    private final List<SmartReply> replies;
    private final boolean loaded;

    public SmartReplyInfo(List<SmartReply> replies, boolean loaded) {
        this.replies = new ArrayList<>(replies);
        this.loaded = loaded;
    }

    public List<SmartReply> getReplies() {
        return replies;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
