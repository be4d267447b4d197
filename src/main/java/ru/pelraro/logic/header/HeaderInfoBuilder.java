package ru.pelraro.logic.header;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * Makes headers from stored letters, and refreshes a header from the loaded content of its letter.
 */
public final class HeaderInfoBuilder {

    private HeaderInfoBuilder() {
    }

    @NonNull
    public static HeaderInfo fromMailMessage(@NonNull MailMessage message) {
        HeaderInfo info = new HeaderInfo();
        info.mailMessageId = message.getId();
        info.threadId = message.getMailThreadId();
        info.accountName = message.getAccountName();
        info.folderId = message.getFolderId();
        info.from = message.getFrom();
        info.to = message.getTo();
        info.subject = message.getSubject();
        info.time = message.getDate();
        info.isNew = message.isUnread();
        info.isFlagged = message.isFlagged();
        info.mailPaymentsMeta = message.getMailPaymentsMeta();
        return info;
    }

    /**
     * The header of a thread's row: it opens the thread's letters at its newest one.
     */
    @NonNull
    public static HeaderInfo fromThreadRepresentation(@NonNull MailThreadRepresentation representation) {
        HeaderInfo info = new HeaderInfo();
        info.mailMessageId = representation.getLastMessageId();
        info.threadId = representation.getMailThreadId();
        info.accountName = representation.getMailThread().getAccountName();
        info.folderId = representation.getFolderId();
        info.from = representation.getFrom();
        info.subject = representation.getSubject();
        info.time = representation.getDate();
        info.isNew = representation.isUnread();
        info.isFlagged = representation.isFlagged();
        info.comparableWithMailMessage = false;
        info.multipleMessages = true;
        return info;
    }

    /**
     * The header given, with the subject, addresses and newsletter flag of the loaded content.
     * Without a header, one for the content's letter.
     */
    @NonNull
    public static HeaderInfo build(@NonNull MailMessageContent content, HeaderInfo header) {
        HeaderInfo info = new HeaderInfo();
        if (header != null) {
            info.mailMessageId = header.mailMessageId;
            info.threadId = header.threadId;
            info.accountName = header.accountName;
            info.folderId = header.folderId;
            info.time = header.time;
            info.isNew = header.isNew;
            info.isFlagged = header.isFlagged;
            info.reminderTime = header.reminderTime;
            info.comparableWithMailMessage = header.comparableWithMailMessage;
            info.multipleMessages = header.multipleMessages;
            info.mailCategory = header.mailCategory;
            info.mailPaymentsMeta = header.mailPaymentsMeta;
        } else {
            info.mailMessageId = content.getId();
        }
        info.from = content.getFrom();
        info.to = content.getTo();
        info.cc = content.getCC();
        info.subject = content.getSubject();
        info.isNewsletter = content.isNewsletter();
        return info;
    }
}
