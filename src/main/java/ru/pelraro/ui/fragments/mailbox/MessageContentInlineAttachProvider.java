package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Gives the body of a letter the attachments it shows inline.
 */
public class MessageContentInlineAttachProvider {

    private final MailMessageContent content;

    public MessageContentInlineAttachProvider(MailMessageContent content) {
        this.content = content;
    }

    public MailMessageContent getContent() {
        return content;
    }
}
