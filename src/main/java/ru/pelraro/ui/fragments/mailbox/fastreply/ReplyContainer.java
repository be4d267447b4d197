package ru.pelraro.ui.fragments.mailbox.fastreply;

import androidx.annotation.Nullable;

/**
 * The letter a fast (smart) reply answers: its id and the addresses it was sent to.
 */
public class ReplyContainer {

    private final String mailId;
    @Nullable
    private final String to;
    @Nullable
    private final String cc;

    public ReplyContainer(String mailId, @Nullable String to, @Nullable String cc) {
        this.mailId = mailId;
        this.to = to;
        this.cc = cc;
    }

    public String getMailId() {
        return mailId;
    }

    public String getMessageId() {
        return mailId;
    }

    @Nullable
    public String getTo() {
        return to;
    }

    @Nullable
    public String getCc() {
        return cc;
    }
}
