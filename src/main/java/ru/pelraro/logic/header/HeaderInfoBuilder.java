package ru.pelraro.logic.header;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Makes headers from stored letters, and refreshes a header from the loaded content of its letter
 * or after a mark of its letter.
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
        info.mailCategory = message.getTransactionCategory();
        return info;
    }

    /**
     * The header of a letter that the search found: it opens the read screen paging through the
     * search's found letters.
     */
    @NonNull
    public static HeaderInfo fromFoundMessage(@NonNull MailMessage message, MailboxSearch search) {
        HeaderInfo info = fromMailMessage(message);
        info.search = search;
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
        HeaderInfo info = header != null ? copy(header) : new HeaderInfo();
        if (header == null) {
            info.mailMessageId = content.getId();
        }
        info.from = content.getFrom();
        info.to = content.getTo();
        info.cc = content.getCC();
        info.subject = content.getSubject();
        info.isNewsletter = content.isNewsletter();
        return info;
    }

    /**
     * The header given, once its letter has the mark: read or unread, flagged or not.
     */
    @NonNull
    public static HeaderInfo marked(@NonNull HeaderInfo header, @NonNull MarkOperation operation) {
        HeaderInfo info = copy(header);
        if (operation == MarkOperation.UNREAD_SET || operation == MarkOperation.UNREAD_UNSET) {
            info.isNew = operation == MarkOperation.UNREAD_SET;
        } else {
            info.isFlagged = operation == MarkOperation.FLAG_SET;
        }
        return info;
    }

    /**
     * The header given, with the category its stored letter has now.
     */
    @NonNull
    public static HeaderInfo categorized(@NonNull HeaderInfo header, @NonNull MailMessage stored) {
        HeaderInfo info = copy(header);
        info.mailCategory = stored.getTransactionCategory();
        return info;
    }

    private static HeaderInfo copy(HeaderInfo header) {
        HeaderInfo info = new HeaderInfo();
        info.mailMessageId = header.mailMessageId;
        info.threadId = header.threadId;
        info.accountName = header.accountName;
        info.folderId = header.folderId;
        info.from = header.from;
        info.to = header.to;
        info.cc = header.cc;
        info.subject = header.subject;
        info.time = header.time;
        info.isNew = header.isNew;
        info.isFlagged = header.isFlagged;
        info.isNewsletter = header.isNewsletter;
        info.reminderTime = header.reminderTime;
        info.comparableWithMailMessage = header.comparableWithMailMessage;
        info.multipleMessages = header.multipleMessages;
        info.mailCategory = header.mailCategory;
        info.mailPaymentsMeta = header.mailPaymentsMeta;
        info.search = header.search;
        return info;
    }
}
