package ru.pelraro.logic.content;

/**
 * A list item that stands for a letter (a letter or a thread representation).
 */
public interface MailItem<T> extends MailListItem<T> {

    long getFolderId();

    String getMailMessageId();

    boolean isUnread();

    boolean isFlagged();

    /**
     * The time a scheduled letter is sent at (seconds), 0 for a letter not scheduled.
     */
    long getSendDate();

    /**
     * Whether the letter comes from a sender the service vouches for; false where the item does
     * not say.
     */
    default boolean isTrustedMail() {
        return false;
    }

    /**
     * Whether the letter is an official one of the service; false where the item does not say.
     */
    default boolean isOfficialMail() {
        return false;
    }
}
